package com.quavivik.restvolley.webapi;

import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import java.util.Map;

/**
 * Result of a RestVolley request, on the main thread: onStart, then onSuccess or onFail, then
 * onFinished. statusCode is the HTTP status (0: no answer), data the parsed body, elapsedMs the
 * network time, requestUrl the URL asked.
 */
public abstract class RestVolleyCallback<T> {

    private Exception exception;

    public void onStart(RestVolleyRequest request) {
    }

    public abstract void onSuccess(int statusCode, T data, Map<String, String> headers, boolean fromCache, long elapsedMs, String requestUrl);

    public abstract void onFail(int statusCode, T data, Map<String, String> headers, boolean fromCache, long elapsedMs, String requestUrl);

    public void onFinished(RestVolleyRequest request) {
    }

    /** The error behind the last onFail (a VolleyError such as TimeoutError), or null. */
    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
