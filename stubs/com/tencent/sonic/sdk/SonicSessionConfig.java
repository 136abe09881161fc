// Stand-in for Tencent VasSonic (no registry serves it): SonicSessionConfig and its builder.
package com.tencent.sonic.sdk;

public class SonicSessionConfig {
    public static class Builder {
        /** A server-side switch (obfuscated f); there is no server here. */
        public Builder f(boolean value) {
            return this;
        }

        /** A server-side switch (obfuscated d); there is no server here. */
        public Builder d(boolean value) {
            return this;
        }

        /** Builds the config. */
        public SonicSessionConfig a() {
            return new SonicSessionConfig();
        }
    }
}
