/*
 * Builds a new AsyncHttpClient on each call; with cached false, that client adds a Cache-Control:
 * no-cache header to its requests.
 */
package com.quavivik.common.http;

import com.loopj.android.http.AsyncHttpClient;

/**
 * 创建 Http 客户端；不允许缓存时请求带 Cache-Control: no-cache
 */
public class HttpClientFactory {

    public static AsyncHttpClient create(boolean cached) {
        AsyncHttpClient client = new AsyncHttpClient();
        if (!cached) {
            client.addHeader("Cache-Control", "no-cache");
        }
        return client;
    }
}
