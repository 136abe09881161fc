package com.quavivik.hybrid.request;

import com.quavivik.http.core.APIRequest;
import com.quavivik.http.core.RequestCallback;

public abstract class RequestHolder implements RequestCallback {

    private APIRequest request;

    public APIRequest getRequest() {
        return request;
    }

    public void setRequest(APIRequest request) {
        this.request = request;
    }
}
