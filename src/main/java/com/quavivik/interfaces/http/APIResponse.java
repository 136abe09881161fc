package com.quavivik.interfaces.http;

import java.util.Map;

/**
 * What came back for an APIRequest: HTTP status, headers, body, whether it came from a cache, its
 * age in ms and the URL asked.
 */
public class APIResponse<T> {

    private final int status;
    private final Map<String, String> headers;
    private final T body;
    private final boolean fromCache;
    private final long age;
    private final String url;

    public APIResponse(int status, Map<String, String> headers, T body, boolean fromCache, long age, String url) {
        this.status = status;
        this.headers = headers;
        this.body = body;
        this.fromCache = fromCache;
        this.age = age;
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public T getBody() {
        return body;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public long getAge() {
        return age;
    }

    public String getUrl() {
        return url;
    }
}
