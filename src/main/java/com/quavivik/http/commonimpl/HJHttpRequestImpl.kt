/*
 * Answers API requests from a cache, the network or both, and turns raw response strings into
 * typed AbsRequestData results for an HJAPICallback. execute lets HttpHammer prepare the request
 * and may deliver a cached response, then may hand the request to executeNetRequest, which wraps
 * the caller's callback in an IAPICallback given to HttpRequestHolder. Cached and network
 * successes both pass through processRequestSuccessEvent, which parses the JSON, treats a nonzero
 * result code as failure, and saves fresh network bodies of cacheable requests on a new thread.
 * Parse failures, empty bodies, transport failures and lost connectivity report an empty instance
 * built by createNullResult, with a status code of -3 when offline and -2 when the HTTP status is
 * 0.
 */
package com.quavivik.http.commonimpl

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.quavivik.common.util.JsonUtils
import com.quavivik.common.util.Logger
import com.quavivik.common.util.NetworkUtils
import com.quavivik.framework.app.AppContext
import com.quavivik.http.HJAPICallback
import com.quavivik.interfaces.http.APIRequest
import com.quavivik.interfaces.http.HttpConnectOptions
import com.quavivik.interfaces.http.IAPICallback
import com.quavivik.interfaces.http.HttpRequestHolder
import com.quavivik.interfaces.http.APIGetRequest
import com.quavivik.http.cache.AbsRequestData
import com.quavivik.http.cache.CacheableRequest
import com.quavivik.http.cache.HttpHammer
import com.quavivik.http.cache.HttpRequestHandler

class HJHttpRequestImpl : HttpRequestHandler {

    val TAG = "HJHttpRequestImpl"

    override fun <D : AbsRequestData> execute(apiRequest: APIRequest, responseDataType: Class<D>, callback: HJAPICallback<D>?,
                                              tag: Any?, httpConnectOptions: HttpConnectOptions) {
        HttpHammer.INSTANCE.beforeRequest(apiRequest)

        val isCacheableRequest = apiRequest is CacheableRequest

        // Any policy other than NET_ONLY reads the cache first; such a request must also be an
        // APIGetRequest, or the cast below throws.
        if (isCacheableRequest && CacheableRequest.CachePolicy.NET_ONLY != (apiRequest as CacheableRequest).cachePolicy) {
            // 只读缓存 或者是 缓存+网络
            val responseString = HttpHammer.INSTANCE.getApiCache(apiRequest as APIGetRequest)
            val isFromCache = true
            // A missing or empty cache entry delivers nothing here, so under CACHE_ONLY with no
            // cached entry the callback receives no call at all.
            if (!TextUtils.isEmpty(responseString)) {
                processRequestSuccessEvent<D>(apiRequest, 200, responseString!!, responseDataType, callback, isFromCache)
            }
        }

        // The network runs for non-cacheable requests and for every policy except CACHE_ONLY, so a
        // cache-plus-network policy can reach onRequestSuccess twice, first with fromCache true.
        if (!isCacheableRequest || CacheableRequest.CachePolicy.CACHE_ONLY != (apiRequest as CacheableRequest).cachePolicy) {
            this.executeNetRequest<D>(apiRequest, responseDataType, callback, tag, httpConnectOptions)
        }
    }

    override fun cancelRequests(tag: Any?) {
        HttpRequestHolder.cancelRequests(tag)
    }

    private fun <D : AbsRequestData> executeNetRequest(apiRequest: APIRequest, responseDataType: Class<D>,
                                                       callback: HJAPICallback<D>?, tag: Any?, httpConnectOptions: HttpConnectOptions?) {
        val requestCallBack = object : IAPICallback {

            override fun onRequestStart() {
                callback?.onRequestStart()
            }

            override fun onRequestFinish() {
                callback?.onRequestFinish()
            }

            override fun onRequestSuccess(httpStatus: Int, responseString: String?) {
                // At most the first 5000 characters of the body are logged; a null body logs as
                // null.
                log("url = " + apiRequest.url + " ,params = " + apiRequest.params + " , headers = " + apiRequest
                        .headers + " " + "\n onRequestSuccess response = " + responseString?.subSequence(0, Math.min(5000, responseString.length)))
                processRequestSuccessEvent<D>(apiRequest, httpStatus, responseString, responseDataType, callback)
            }

            override fun onRequestFail(httpStatus: Int, responseString: String?, throwable: Throwable?) {
                log("url = " + apiRequest.url + " ,params = " + apiRequest.params + " , headers = " + apiRequest
                        .headers + " \n onFailure response = " + responseString)
                processRequestFailEvent(httpStatus, responseString, throwable, responseDataType, callback)
            }
        }

        // When offline, the request never reaches HttpRequestHolder; the start, fail and finish
        // sequence is imitated, with both the result code and the status set to -3.
        if (!NetworkUtils.isConnected(AppContext.getInstance().applicationContext)) {
            callback?.onRequestStart()
            val result = createNullResult(responseDataType)
            result.code = -3
            callback?.onRequestFail(result, -3)
            callback?.onRequestFinish()
            return
        }

        // Null options fall back to HttpConnectOptions.createSimple().
        HttpRequestHolder.executeRequest(apiRequest, requestCallBack, tag, httpConnectOptions ?: HttpConnectOptions.createSimple())

    }

    /**
     * Writes a network response into the API cache off the calling thread.
     */
    private class CacheSaveTask(private val apiRequest: APIRequest, private val content: String) : Runnable {

        override fun run() {
            // The same APIGetRequest cast applies, so only GET requests can be saved without
            // throwing.
            HttpHammer.INSTANCE.saveApiCache(apiRequest as APIGetRequest, content)
        }
    }

    /**
     * fromCache defaults to false, so only execute's cache path marks a result as coming from the
     * cache.
     */
    private fun <D : AbsRequestData> processRequestSuccessEvent(apiRequest: APIRequest, httpStatus: Int, content: String?,
                                                                responseDataType: Class<D>, callback: HJAPICallback<D>?, fromCache: Boolean = false) {
        var result: D? = null
        if (content.isNullOrEmpty()) {
            Log.e(TAG, "返回内容为空")
            callbackErrorData(result, responseDataType, callback, httpStatus)
            return
        }

        try {
            result = JsonUtils.fromJson(content, responseDataType)
        } catch (e: JsonSyntaxException) {
            callbackErrorData(result, responseDataType, callback, httpStatus)
            return
        }

        if (result == null) {
            Log.e(TAG, "数据解析出错")
            callbackErrorData(result, responseDataType, callback, httpStatus)
            return
        }

        if (result is AbsRequestData) {
            // A code of 0 means success; for example, code 1001 with HTTP 200 reaches
            // onRequestFail with the parsed result and status 200, and it is not cached.
            if (result.code != 0) {
                callback?.onRequestFail(result, httpStatus)
                return
            }
        }

        callback?.onRequestSuccess(result, httpStatus, fromCache)
        if (fromCache) {
            log("from api cache ... ")
        }

        // The body is saved only after the success callback and only for network responses, so a
        // cache hit is never written back.
        if (!fromCache && apiRequest is CacheableRequest) {
            Thread(CacheSaveTask(apiRequest, content!!)).start()
        }
    }

    private fun <D : AbsRequestData> callbackErrorData(result: D?, responseDataType: Class<D>, callback: HJAPICallback<D>?, httpStatus: Int) {
        // The incoming result is ignored; callers always receive a freshly built empty instance.
        var result = result
        result = createNullResult(responseDataType)
        if (callback != null) {
            callback.onRequestFail(result, httpStatus)
        }
    }

    private fun <D : AbsRequestData> processRequestFailEvent(httpStatus: Int, responseString: String?, throwable: Throwable?,
                                                             responseDataType: Class<D>, callback: HJAPICallback<D>?) {
        val result = createNullResult(responseDataType)
        // A status of 0 is reported as -2; any other status, such as 500, is passed through
        // unchanged.
        callback?.onRequestFail(result, if (httpStatus == 0) -2 else httpStatus)
    }

    /**
     * newInstance requires responseDataType to have an accessible no-argument constructor; otherwise Gson builds the instance.
     */
    private fun <D : AbsRequestData> createNullResult(responseDataType: Class<D>): D {
        var result: D? = null
        try {
            result = responseDataType.newInstance()
        } catch (e: Exception) {
            e.printStackTrace()
            // The fallback parses an empty JSON object, so every field of the result keeps the
            // default Gson gives it.
            result = Gson().fromJson("{}", responseDataType)
        }

        return result as D
    }

    private fun log(msg: String) {
        Logger.log(TAG, msg)
    }
}
