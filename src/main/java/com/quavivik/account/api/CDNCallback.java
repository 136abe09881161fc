/*
 * Wraps a callback for a request sent first to a CDN host: start and success pass through
 * unchanged, but a failure runs the retry action instead of reaching the wrapped callback.
 */
package com.quavivik.account.api;

import com.quavivik.http.HJAPICallback;
import com.quavivik.http.cache.AbsRequestData;

/**
 * 先走 CDN 的请求：成功交给原回调；失败时不通知原回调，而是执行 retry（以原回调向普通域名重试）
 */
public class CDNCallback<T extends AbsRequestData> extends HJAPICallback<T> {

    private final HJAPICallback<T> mCallback;
    private final Runnable mRetry;
    private boolean mRetried;

    public CDNCallback(HJAPICallback<T> callback, Runnable retry) {
        mCallback = callback;
        mRetry = retry;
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
        // Set before the retry runs, so this request's own finish call is held back.
        mRetried = true;
        mRetry.run();
        return true;
    }

    @Override
    public void onRequestFinish() {
        // Skipped after a retry, so the wrapped callback is not told the request finished while
        // the retry is still in progress.
        if (!mRetried) {
            mCallback.onRequestFinish();
        }
    }
}
