package com.quavivik.interfaces.http;

import java.net.CookieManager;

/**
 * The transport under the API layer (e.g. RestVolleyImpl): sends a request and reports the raw
 * result.
 */
public interface IHttpRequest {

    void execute(APIRequest apiRequest, IAPICallback callback, Object tag, HttpConnectOptions httpConnectOptions);

    void cancelRequests(Object tag);

    CookieManager getCookieManager();

    void addProcessor(IAPICallback processor);

    void removeProcessor(IAPICallback processor);
}
