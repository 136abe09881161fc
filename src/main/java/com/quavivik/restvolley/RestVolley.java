package com.quavivik.restvolley;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the RestVolley library: one request engine per name, the default one is "webapi".
 */
public final class RestVolley {

    public static final String DEFAULT_ENGINE = "webapi";

    private static final Map<String, RequestEngine> ENGINES = new HashMap<>();

    private RestVolley() {
    }

    public static synchronized RequestEngine getEngine(Context context, String name) {
        RequestEngine engine = ENGINES.get(name);
        if (engine == null) {
            engine = new RequestEngine(context.getApplicationContext(), name);
            ENGINES.put(name, engine);
        }
        return engine;
    }

    public static RequestEngine getDefaultEngine(Context context) {
        return getEngine(context, DEFAULT_ENGINE);
    }

    /** Cancels the engine's requests tagged with tag: they get no callback any more. */
    public static void cancel(RequestEngine engine, Object tag) {
        engine.getRequestQueue().cancelAll(tag);
    }
}
