/*
 * Receives the outcome of an ApiCaller call: the HTTP status, the response parsed into the
 * requested type, the headers, a cache flag, the elapsed milliseconds and the URL.
 */
package com.quavivik.network.api;

import java.util.Map;

/**
 * ApiCaller 的结果回调（主线程）：result 为按请求的类型解析的应答
 */
public interface ApiCallback {

    void onSuccess(int code, Object result, Map<String, String> headers, boolean fromCache, long elapsedMs, String url);

    void onFail(int code, Object result, Map<String, String> headers, boolean fromCache, long elapsedMs, String url);
}
