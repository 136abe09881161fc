/*
 * Base callback that remembers the request it belongs to; getRequest returns null until setRequest
 * is called, and a later call replaces the stored request.
 */
package com.quavivik.account.api.model;

import com.quavivik.http.HJAPICallback;
import com.quavivik.http.cache.AbsRequestData;
import com.quavivik.interfaces.http.APIRequest;

/**
 * 记下所发请求的回调
 */
public abstract class APICallbackWithRequest<T extends AbsRequestData> extends HJAPICallback<T> {

    private APIRequest mRequest;

    public void setRequest(APIRequest request) {
        mRequest = request;
    }

    public APIRequest getRequest() {
        return mRequest;
    }
}
