/*
 * Sends POST requests to the BI service by joining the base URL and an API name through
 * PostRequest. post sends a text body. upload switches the request to multipart and adds every map
 * entry. Both pass a RestVolleyCallback from wrap, which forwards each result to the ApiCallback
 * unchanged.
 */
package com.quavivik.network.api;

import android.content.Context;

import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 按接口名调用 BI 服务：POST {BASE_URL}{接口名}，HTTP 2xx 为成功
 */
public class ApiCaller {

    static final String BASE_URL = "http://bi.journal.example/";

    /**
     * 发送 JSON 文本
     */
    public static void post(Context context, String apiName, String body, Class<?> type, ApiCallback callback) {
        // type tells RestVolleyCallback which class to parse the response into; the parsed value
        // arrives as Object in ApiCallback.
        new PostRequest(context).url(BASE_URL, apiName).setBody(body).execute(type, wrap(callback));
    }

    /**
     * 以 multipart/form-data 发送参数，File 类型的值作为文件
     */
    public static void upload(Context context, String apiName, HashMap<String, Object> params, Class<?> type, ApiCallback callback) {
        // Multipart mode is set before the loop, and each entry value is passed as an Object to
        // addParams.
        PostRequest request = new PostRequest(context).url(BASE_URL, apiName).paramsToMultipartEntity();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            request.addParams(param.getKey(), param.getValue());
        }
        request.execute(type, wrap(callback));
    }

    /**
     * T is inferred from each call site. A null ApiCallback is tolerated, and the request then
     * runs with its result dropped.
     */
    private static <T> RestVolleyCallback<T> wrap(final ApiCallback callback) {
        return new RestVolleyCallback<T>() {
            @Override
            public void onSuccess(int statusCode, T data, Map<String, String> headers, boolean fromCache, long elapsedMs, String url) {
                if (callback != null) {
                    callback.onSuccess(statusCode, data, headers, fromCache, elapsedMs, url);
                }
            }

            @Override
            public void onFail(int statusCode, T data, Map<String, String> headers, boolean fromCache, long elapsedMs, String url) {
                if (callback != null) {
                    callback.onFail(statusCode, data, headers, fromCache, elapsedMs, url);
                }
            }
        };
    }
}
