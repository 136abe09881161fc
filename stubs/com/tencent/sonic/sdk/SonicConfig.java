// Stand-in for Tencent VasSonic (no registry serves it): SonicConfig and its builder.
package com.tencent.sonic.sdk;

public class SonicConfig {
    public static class Builder {
        /** Builds the config. */
        public SonicConfig a() {
            return new SonicConfig();
        }
    }
}
