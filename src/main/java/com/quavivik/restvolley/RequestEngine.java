/*
 * Ties a name to one started Volley queue whose HTTP stack has its own CookieManager, so cookies
 * set through one engine are never sent by another engine's requests. All three fields are built
 * in the constructor and never replaced.
 */
package com.quavivik.restvolley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.net.CookieManager;

/**
 * A Volley request queue with its own HTTP client (and so its own cookies).
 */
public class RequestEngine {

    private final String name;
    private final HttpClient httpClient;
    private final RequestQueue requestQueue;

    public RequestEngine(Context context, String name) {
        this.name = name;
        this.httpClient = new HttpClient(new CookieManager());
        this.requestQueue = Volley.newRequestQueue(context, httpClient);
    }

    public String getName() {
        return name;
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
