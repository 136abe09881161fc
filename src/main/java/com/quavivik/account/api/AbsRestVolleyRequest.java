/*
 * Sends account REST calls over RestVolley. request() maps an integer verb code to one of four
 * builders. Each builder creates the matching request, copies the caller's params into it, logs
 * it, and wraps it in AccountRequestWrapper to add the signed account headers. It then executes it
 * with a relay callback that hands results to the caller's callback. Subclasses choose the host
 * through getMainUrl(), which is read on every call, and only the GET builder also accepts an
 * explicit host.
 */
package com.quavivik.account.api;

import android.content.Context;

import com.quavivik.common.util.Logger;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.DeleteRequest;
import com.quavivik.restvolley.webapi.request.GetRequest;
import com.quavivik.restvolley.webapi.request.PostRequest;
import com.quavivik.restvolley.webapi.request.PutRequest;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Base for the account REST calls. Subclasses supply the host through getMainUrl(). Each verb
 * builds its request, copies params into it, logs it, runs it through AccountRequestWrapper
 * and hands every result to the caller's callback.
 */
public abstract class AbsRestVolleyRequest {

    /**
     * Base URL passed as the first argument of request.url(host, path) by post, put, delete and
     * the path-only get.
     */
    protected abstract String getMainUrl();

    // type: 0 = GET, 1 = POST, 2 = PUT, 3 = DELETE
    public void request(Context context, int type, String path, final RestVolleyCallback<String> callback, Map<String, Object> params) {
        // Dispatches on the verb code and always asks for a String body. An unknown code, for
        // example 4, only logs an error: no request is sent and the callback is never called, so a
        // caller waiting on it gets no result.
        switch (type) {
            case 1: {
                post(context, path, String.class, callback, params);
                break;
            }
            case 0: {
                get(context, path, String.class, callback, params);
                break;
            }
            case 2: {
                put(context, path, String.class, callback, params);
                break;
            }
            case 3: {
                delete(context, path, String.class, callback, params);
                break;
            }
            default:
                Logger.error("Not Supported!!!");
                break;
        }

    }

    /**
     * Sends a POST to getMainUrl() plus path. Params are added before the wrapper is built because
     * the wrapper signs the params the request holds at that moment, so anything added afterwards
     * would be sent but left out of the signature.
     */
    protected <T extends java.io.Serializable> void post(Context context, String path, Class<T> classType, final RestVolleyCallback<T> callback, Map<String, Object> params) {

        final long time1 = System.currentTimeMillis();
        final String requestId = String.valueOf(Math.abs(new Random().nextLong()));

        // Anonymous subclass only so the debug log shows the URL, the params list and the URL
        // params.
        PostRequest request = new PostRequest(context) {

            @Override
            public String toString() {
                return "{url : " + getUrl() + ", paramslist : " + getParamsList().toString() + ", url_param : "
                        + getUrlParams().toString() + "}";
            }
        };
        request.url(getMainUrl(), path);
        // A null map sends the request with no params, and the signature then covers an empty
        // string.
        if (params != null) {
            Set<String> keyset = params.keySet();
            for (String key : keyset) {
                Object value = params.get(key);
                request.addParams(key, value);
            }

        }

        Logger.debug("PostRequest -- " + request.toString());

        AccountRequestWrapper wrapped = new AccountRequestWrapper(request);

        // Unlike the get, put and delete relays, this relay also forwards onStart, after the base
        // implementation runs; success and failure pass through unchanged.
        wrapped.getRestVolleyRequest().execute(classType, new RestVolleyCallback<T>() {

            @Override
            public void onStart(RestVolleyRequest request) {
                super.onStart(request);
                callback.onStart(request);
            }

            @Override
            public void onSuccess(int code, T data, Map<String, String> headers, boolean isCache, long timeStamp, String desc) {
                long time2 = System.currentTimeMillis();
                callback.onSuccess(code, data, headers, isCache, timeStamp, desc);
            }

            @Override
            public void onFail(int code, T data, Map<String, String> headers, boolean isCache, long timeStamp, String desc) {
                long time2 = System.currentTimeMillis();
                callback.onFail(code, data, headers, isCache, timeStamp, desc);
            }

        });
    }

    /**
     * Uses the subclass host; the overload below takes an explicit host instead.
     */
    protected <T extends java.io.Serializable> void get(Context context, String path, Class<T> classType, final RestVolleyCallback<T> callback, Map<String, Object> params) {
        get(context, getMainUrl(), path, classType, callback, params);
    }

    /**
     * Sends a GET to host plus path. Params go in before wrapping so that they are part of the
     * signed string, which the wrapper reads from the request's params list.
     */
    protected <T extends java.io.Serializable> void get(Context context, String host, String path, Class<T> classType, final RestVolleyCallback<T> callback, Map<String, Object> params) {

        final long time1 = System.currentTimeMillis();
        final String requestId = String.valueOf(Math.abs(new Random().nextLong()));

        // Its log form shows only URL params, while the POST, PUT and DELETE forms also print the
        // params list.
        GetRequest request = new GetRequest(context) {

            @Override
            public String toString() {
                return "{url : " + getUrl() + ", paramslist : " + getUrlParams().toString() + "}";
            }
        };
        request.url(host, path);
        if (params != null) {
            Set<String> keyset = params.keySet();
            for (String key : keyset) {
                Object value = params.get(key);
                request.addParams(key, value);
            }
        }

        Logger.debug("GetRequest -- " + request.toString());

        AccountRequestWrapper wrapped = new AccountRequestWrapper(request);

        // Forwards only success and failure; the caller's onStart is not called for GET.
        wrapped.getRestVolleyRequest().execute(classType, new RestVolleyCallback<T>() {

            @Override
            public void onSuccess(int code, T data, Map<String, String> headers, boolean isCache, long timeStamp, String desc) {
                long time2 = System.currentTimeMillis();
                callback.onSuccess(code, data, headers, isCache, timeStamp, desc);
            }

            @Override
            public void onFail(int code, T data, Map<String, String> headers, boolean isCache, long timeStamp, String desc) {
                long time2 = System.currentTimeMillis();
                callback.onFail(code, data, headers, isCache, timeStamp, desc);
            }

        });
    }

    /**
     * Sends a PUT built the same way as post: host from getMainUrl(), params copied in, then
     * signed and executed.
     */
    protected <T extends java.io.Serializable> void put(Context context, String path, Class<T> classType, final RestVolleyCallback<T> callback, Map<String, Object> params) {

        final long time1 = System.currentTimeMillis();
        final String requestId = String.valueOf(Math.abs(new Random().nextLong()));

        PutRequest request = new PutRequest(context) {

            @Override
            public String toString() {
                return "{url : " + getUrl() + ", paramslist : " + getParamsList().toString() + ", url_param : "
                        + getUrlParams().toString() + "}";
            }
        };
        request.url(getMainUrl(), path);
        if (params != null) {
            Set<String> keyset = params.keySet();
            for (String key : keyset) {
                Object value = params.get(key);
                request.addParams(key, value);
            }

        }

        Logger.debug("PutRequest -- " + request.toString());

        AccountRequestWrapper wrapped = new AccountRequestWrapper(request);

        // Relays success and failure to the caller unchanged.
        wrapped.getRestVolleyRequest().execute(classType, new RestVolleyCallback<T>() {

            @Override
            public void onSuccess(int code, T data, Map<String, String> headers, boolean isCache, long timeStamp, String desc) {
                long time2 = System.currentTimeMillis();
                callback.onSuccess(code, data, headers, isCache, timeStamp, desc);
            }

            @Override
            public void onFail(int code, T data, Map<String, String> headers, boolean isCache, long timeStamp, String desc) {
                long time2 = System.currentTimeMillis();
                callback.onFail(code, data, headers, isCache, timeStamp, desc);
            }

        });
    }

    /**
     * Sends a DELETE the same way, copying params in before signing so that they count toward the
     * signature just as for POST.
     */
    protected <T extends java.io.Serializable> void delete(Context context, String path, Class<T> classType, final RestVolleyCallback<T> callback, Map<String, Object> params) {

        final long time1 = System.currentTimeMillis();
        final String requestId = String.valueOf(Math.abs(new Random().nextLong()));

        DeleteRequest request = new DeleteRequest(context) {

            @Override
            public String toString() {
                return "{url : " + getUrl() + ", paramslist : " + getParamsList().toString() + ", url_param : "
                        + getUrlParams().toString() + "}";
            }
        };
        request.url(getMainUrl(), path);
        if (params != null) {
            Set<String> keyset = params.keySet();
            for (String key : keyset) {
                Object value = params.get(key);
                request.addParams(key, value);
            }

        }

        Logger.debug("DeleteRequest -- " + request.toString());

        AccountRequestWrapper wrapped = new AccountRequestWrapper(request);

        // Relays success and failure; onStart is not forwarded.
        wrapped.getRestVolleyRequest().execute(classType, new RestVolleyCallback<T>() {

            @Override
            public void onSuccess(int code, T data, Map<String, String> headers, boolean isCache, long timeStamp, String desc) {
                long time2 = System.currentTimeMillis();
                callback.onSuccess(code, data, headers, isCache, timeStamp, desc);
            }

            @Override
            public void onFail(int code, T data, Map<String, String> headers, boolean isCache, long timeStamp, String desc) {
                long time2 = System.currentTimeMillis();
                callback.onFail(code, data, headers, isCache, timeStamp, desc);
            }

        });
    }
}
