/*
 * Process-wide holder of one IHttpRequest transport; the static execute and cancel methods
 * delegate to whichever transport was set last.
 */
package com.quavivik.interfaces.http;

/**
 * Holds the transport given to HttpHammer.init and sends requests through it.
 */
public final class HttpRequestHolder {

    public static final HttpRequestHolder INSTANCE = new HttpRequestHolder();

    /**
     * Static, so INSTANCE and the static methods share it; setHttpRequest must run before any
     * request or cancel.
     */
    private static IHttpRequest httpRequest;

    private HttpRequestHolder() {
    }

    public void setHttpRequest(IHttpRequest request) {
        httpRequest = request;
    }

    public IHttpRequest getHttpRequest() {
        return httpRequest;
    }

    public static void executeRequest(APIRequest apiRequest, IAPICallback callback, Object tag, HttpConnectOptions options) {
        httpRequest.execute(apiRequest, callback, tag, options);
    }

    public static void cancelRequests(Object tag) {
        httpRequest.cancelRequests(tag);
    }
}
