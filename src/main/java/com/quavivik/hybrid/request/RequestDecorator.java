/*
 * Adds headers in place to an existing APIRequest. First comes every entry of a caller map, then
 * the device id under two header names, the app's user agent and a freshly generated trace number.
 * The constructor applies them at once, so creating the object is enough; getRequest returns the
 * same request it was given.
 */
package com.quavivik.hybrid.request;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.framework.app.AppContext;
import com.quavivik.hybrid.action.trace.TraceNoGenerator;
import com.quavivik.interfaces.http.APIRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RequestDecorator {
    private APIRequest request;
    private final static String DEVICE_ID_KEY = "hj_deviceId";

    public RequestDecorator(APIRequest originalRequest, HashMap<String,String> headers) {
        request = originalRequest;
        applyHeaders(request, headers);
    }

    public void applyHeaders(APIRequest originalRequest,HashMap<String,String> headers) {
        // headers must not be null, and its entries are added in HashMap order, before the fixed
        // headers below.
        Iterator<Map.Entry<String,String>> it = headers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String,String> entry = it.next();
            originalRequest.addHeader(entry.getKey(), entry.getValue());
        }
        originalRequest.addHeader(DEVICE_ID_KEY, DeviceUtils.getDeviceId(AppContext.getInstance().getContext()));
        originalRequest.addHeader("User-Agent", AppContext.getInstance().getUserAgent());
        originalRequest.addHeader("Device-Id", DeviceUtils.getDeviceId(AppContext.getInstance().getContext()));
        originalRequest.addHeader("TracetNo", TraceNoGenerator.generate(AppContext.getInstance().getContext()));
    }

    public APIRequest getRequest() {
        return request;
    }
}
