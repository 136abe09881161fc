package com.quavivik.interfaces.http;

/**
 * Raw result of a request: the HTTP status and the body as text.
 */
public interface IAPICallback {

    void onRequestStart();

    void onRequestSuccess(int httpStatus, String responseString);

    void onRequestFail(int httpStatus, String responseString, Throwable throwable);

    void onRequestFinish();
}
