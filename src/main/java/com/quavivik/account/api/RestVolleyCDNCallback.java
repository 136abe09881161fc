/*
 * The same CDN-first failover as CDNCallback, for callbacks that also keep their request. Start
 * and success pass through; a failure runs the retry and holds back the wrapped finish.
 */
package com.quavivik.account.api;

import com.quavivik.account.api.model.APICallbackWithRequest;
import com.quavivik.http.cache.AbsRequestData;
import com.quavivik.interfaces.http.APIRequest;

/**
 * CDNCallback 的带请求版本：请求同时交给原回调
 */
public class RestVolleyCDNCallback<T extends AbsRequestData> extends APICallbackWithRequest<T> {

    private final APICallbackWithRequest<T> mCallback;
    private final Runnable mRetry;
    /**
     * Never reset, so each wrapper serves one request.
     */
    private boolean mRetried;

    public RestVolleyCDNCallback(APICallbackWithRequest<T> callback, Runnable retry) {
        mCallback = callback;
        mRetry = retry;
    }

    @Override
    public void setRequest(APIRequest request) {
        // Records the request on both this wrapper and the wrapped callback, so getRequest on
        // either returns the same request.
        super.setRequest(request);
        mCallback.setRequest(request);
    }

    @Override
    public void onRequestStart() {
        mCallback.onRequestStart();
    }

    @Override
    public void onRequestSuccess(T data, int httpStatus, boolean fromCache) {
        mCallback.onRequestSuccess(data, httpStatus, fromCache);
    }

    @Override
    public boolean onRequestFail(T data, int httpStatus) {
        // Once this is set, onRequestFinish no longer reaches the wrapped callback.
        mRetried = true;
        mRetry.run();
        return true;
    }

    @Override
    public void onRequestFinish() {
        if (!mRetried) {
            mCallback.onRequestFinish();
        }
    }
}
