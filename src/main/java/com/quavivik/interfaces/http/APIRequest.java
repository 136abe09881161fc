/*
 * Holds the parts of one HTTP call: host and path joined by getUrl, ordered params and headers, a
 * text body, and a stored response. The add and set methods return this for chaining.
 */
package com.quavivik.interfaces.http;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An API call: host + path, params, headers and an optional body. The sender sets the response
 * before it calls back.
 */
public abstract class APIRequest {

    private final String host;
    private final String path;
    /**
     * Insertion order is kept; adding a name again replaces its value but keeps its first
     * position.
     */
    private final HashMap<String, Object> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String body;
    private APIResponse<String> apiResponse;

    public APIRequest(String host, String path) {
        // A null host or path becomes empty, so getUrl never yields the text null.
        this.host = host == null ? "" : host;
        this.path = path == null ? "" : path;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        if (host.endsWith("/") && path.startsWith("/")) {
            return host + path.substring(1);
        }
        return host + path;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public APIRequest addParam(String name, Object value) {
        params.put(name, value);
        return this;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public APIRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public String getUserAgent() {
        // Exact, case-sensitive key lookup in the header map; null if unset.
        return headers.get("User-Agent");
    }

    public String getBody() {
        return body;
    }

    public APIRequest setBody(String body) {
        this.body = body;
        return this;
    }

    public APIResponse<String> getApiResponse() {
        return apiResponse;
    }

    public void setApiResponse(APIResponse<String> apiResponse) {
        this.apiResponse = apiResponse;
    }
}
