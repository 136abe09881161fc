/*
 * Mutable per-request settings with chainable setters; createSimple gives the defaults of 15000 ms
 * connect and read timeouts and a retry count of 1.
 */
package com.quavivik.interfaces.http;

/**
 * Timeouts (ms) and retry count of one request.
 */
public class HttpConnectOptions {

    /**
     * Both timeouts are in milliseconds, so 15000 is 15 seconds.
     */
    private int connectTimeout = 15000;
    private int readTimeout = 15000;
    private int retryCount = 1;

    public static HttpConnectOptions createSimple() {
        return new HttpConnectOptions();
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public HttpConnectOptions setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public HttpConnectOptions setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public HttpConnectOptions setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }
}
