// Stand-in for Tencent VasSonic (no registry serves it): SonicEngine, creating sessions for the urls the runtime accepts.
package com.tencent.sonic.sdk;

public class SonicEngine {
    private static SonicEngine instance;
    private final SonicRuntime runtime;

    private SonicEngine(SonicRuntime runtime) {
        this.runtime = runtime;
    }

    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (instance == null) {
            instance = new SonicEngine(runtime);
        }
        return instance;
    }

    /** Whether the engine was created. */
    public static synchronized boolean b() {
        return instance != null;
    }

    /** The engine; createInstance must come first. */
    public static synchronized SonicEngine a() {
        if (instance == null) {
            throw new IllegalStateException("SonicEngine::createInstance() needs to be called first");
        }
        return instance;
    }

    /** Creates a session for the url, or null when the runtime does not accept it. */
    public SonicSession b(String url, SonicSessionConfig config) {
        return runtime.b(url) ? new SonicSession(url) : null;
    }
}
