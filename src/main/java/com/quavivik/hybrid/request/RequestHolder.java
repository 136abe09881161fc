/*
 * Callback base that also carries its APIRequest. RequestExecutor stores the request here before
 * executing it, and subclasses supply the IAPICallback methods.
 */
package com.quavivik.hybrid.request;

import com.quavivik.interfaces.http.APIRequest;
import com.quavivik.interfaces.http.IAPICallback;

public abstract class RequestHolder implements IAPICallback {

    private APIRequest request;

    public APIRequest getRequest() {
        return request;
    }

    public void setRequest(APIRequest request) {
        this.request = request;
    }
}
