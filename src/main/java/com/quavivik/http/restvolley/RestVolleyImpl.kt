/*
 * Adapts the RestVolley library to IHttpRequest. execute turns each APIRequest subtype into a
 * RestVolley request builder, applies URL, timeouts, retry policy, user agent, headers and params,
 * and then runs it with a callback that stores an APIResponse on the request before forwarding
 * each event. Events go straight to the caller's IAPICallback when no processor was added.
 * Otherwise they go to the head of a singly linked chain of ABLinkedResultProcessor, whose last
 * link is pointed at that callback just before forwarding. The chain lives in mResultProcessor and
 * is shared by every execute on this instance, so addProcessor and removeProcessor also change
 * routing for requests already in flight.
 */
package com.quavivik.http.restvolley

import com.android.volley.DefaultRetryPolicy
import com.quavivik.framework.app.AppContext
import com.quavivik.interfaces.http.ABLinkedResultProcessor
import com.quavivik.interfaces.http.APIDeleteRequest
import com.quavivik.interfaces.http.APIGetRequest
import com.quavivik.interfaces.http.APIHeadRequest
import com.quavivik.interfaces.http.APIMultipartRequest
import com.quavivik.interfaces.http.APIOptionsRequest
import com.quavivik.interfaces.http.APIPatchRequest
import com.quavivik.interfaces.http.APIPostRequest
import com.quavivik.interfaces.http.APIPutRequest
import com.quavivik.interfaces.http.APIRawPostRequest
import com.quavivik.interfaces.http.APIRequest
import com.quavivik.interfaces.http.APIResponse
import com.quavivik.interfaces.http.APITraceRequest
import com.quavivik.interfaces.http.HttpConnectOptions
import com.quavivik.interfaces.http.IAPICallback
import com.quavivik.interfaces.http.IHttpRequest
import com.quavivik.restvolley.RestVolley
import com.quavivik.restvolley.webapi.RestVolleyCallback
import com.quavivik.restvolley.webapi.request.BodyRequest
import com.quavivik.restvolley.webapi.request.DeleteRequest
import com.quavivik.restvolley.webapi.request.GetRequest
import com.quavivik.restvolley.webapi.request.HeadRequest
import com.quavivik.restvolley.webapi.request.OptionsRequest
import com.quavivik.restvolley.webapi.request.PatchRequest
import com.quavivik.restvolley.webapi.request.PostRequest
import com.quavivik.restvolley.webapi.request.PutRequest
import com.quavivik.restvolley.webapi.request.RestVolleyRequest
import com.quavivik.restvolley.webapi.request.TraceRequest

import java.io.File
import java.io.InputStream
import java.net.CookieManager

/**
 * Description: RestVolley 对 IHttpRequest 的实现
 * 当前的实现只支持 ABLinkedResultProcessor
 */
class RestVolleyImpl : IHttpRequest {

    /**
     * Head of the processor chain, where each link's nextCallback leads to the next processor.
     * Null means events bypass processors entirely.
     */
    private var mResultProcessor: ABLinkedResultProcessor? = null

    /**
     * Message for the error thrown when addProcessor or removeProcessor gets something other than
     * an ABLinkedResultProcessor.
     */
    private val UNSUPPORTED_STRING: String =
            "目前的实现只支持 ABLinkedResultProcessor，如需支持更多的 Processor 请完善该实现库或者使用其他实现库"

    override fun execute(apiRequest: APIRequest, callback: IAPICallback, tag: Any?, httpConnectOptions: HttpConnectOptions) {
        // Each override checks mResultProcessor when the event fires, not when execute was called.
        val abRequestHandler = object : RestVolleyCallback<String>() {

            override fun onStart(request: RestVolleyRequest<*>?) {
                super.onStart(request)
                if (mResultProcessor == null) {
                    callback.onRequestStart()
                } else {
                    // Binds every processor to this request and points the chain's tail at this
                    // callback, so the last processor hands the event on to the caller.
                    setInfoForResultProcessors(apiRequest, callback)
                    mResultProcessor!!.onRequestStart()
                }
            }

            override fun onSuccess(statusCode: Int, result: String?, headers: Map<String, String>?, fromCache: Boolean, age: Long, requestUrl: String?) {
                // The response is stored before dispatch, so processors and the callback can read
                // it from apiRequest.
                apiRequest.apiResponse = APIResponse<String>(statusCode, headers, result, fromCache, age, requestUrl)
                setInfoForResultProcessors(apiRequest, callback)
                if (mResultProcessor == null) {
                    callback.onRequestSuccess(statusCode, result)
                } else {
                    setInfoForResultProcessors(apiRequest, callback)
                    mResultProcessor!!.onRequestSuccess(statusCode, result)
                }
            }

            override fun onFail(statusCode: Int, body: String?, headers: Map<String, String>?, fromCache: Boolean, age: Long, requestUrl: String?) {
                // Mirrors onSuccess, with the response body kept as the failure body and a null
                // third argument passed on.
                apiRequest.apiResponse = APIResponse<String>(statusCode, headers, body, fromCache, age, requestUrl)
                setInfoForResultProcessors(apiRequest, callback)
                if (mResultProcessor == null) {
                    callback.onRequestFail(statusCode, body, null)
                } else {
                    setInfoForResultProcessors(apiRequest, callback)
                    mResultProcessor!!.onRequestFail(statusCode, body, null)
                }
            }

            override fun onFinished(request: RestVolleyRequest<*>?) {
                super.onFinished(request)
                if (mResultProcessor == null) {
                    callback.onRequestFinish()
                } else {
                    setInfoForResultProcessors(apiRequest, callback)
                    mResultProcessor!!.onRequestFinish()
                }
            }
        }

        // Multipart and raw post requests both become PostRequest. Any subtype not listed here
        // falls back to a GET without a body. Only the delete, put, patch and post variants carry
        // apiRequest.body.
        val requestBuilder = when (apiRequest) {
            is APIGetRequest -> GetRequest(AppContext.getInstance().context)
            is APIDeleteRequest -> DeleteRequest(AppContext.getInstance().context, true).setBody(apiRequest.body)
            is APIPutRequest -> PutRequest(AppContext.getInstance().context).setBody(apiRequest.body)
            is APIHeadRequest -> HeadRequest(AppContext.getInstance().context)
            is APIPatchRequest -> PatchRequest(AppContext.getInstance().context).setBody(apiRequest.body)
            is APIPostRequest -> PostRequest(AppContext.getInstance().context).setBody(apiRequest.body)
            is APIMultipartRequest -> PostRequest(AppContext.getInstance().context).setBody(apiRequest.body)
            is APIRawPostRequest -> PostRequest(AppContext.getInstance().context).setBody(apiRequest.body)
            is APIOptionsRequest -> OptionsRequest(AppContext.getInstance().context)
            is APITraceRequest -> TraceRequest(AppContext.getInstance().context)
            else -> GetRequest(AppContext.getInstance().context)
        }
        // The write timeout reuses readTimeout. In Volley's DefaultRetryPolicy, a multiplier of
        // 1.0 doubles the timeout on each retry. For example, a connectTimeout of 10000 with
        // retryCount 2 gives attempts at 10000, 20000 and 40000 ms.
        requestBuilder.url(apiRequest.url)
                .setTag(tag)
                .setConnectTimeout(httpConnectOptions.connectTimeout)
                .setReadTimeout(httpConnectOptions.readTimeout)
                .setWriteTimeout(httpConnectOptions.readTimeout)
                .setRetryPolicy(DefaultRetryPolicy(httpConnectOptions.connectTimeout, httpConnectOptions.retryCount, 1.0f))
                .setUserAgent(apiRequest.userAgent)
                .addHeaders(apiRequest.headers)

        // This runs before the multipart conversion below, so the params added here are already on
        // the request when they are converted.
        addParams(requestBuilder, apiRequest.params)
        // 没有 body 的 multipart 请求，将参数转为 multipart 实体
        if (apiRequest is APIMultipartRequest && apiRequest.body == null) {
            // This cast cannot fail, because the when above maps every APIMultipartRequest to a
            // PostRequest.
            requestBuilder as PostRequest
            requestBuilder.paramsToMultipartEntity()
        }
        requestBuilder.execute(abRequestHandler)
    }

    /**
     * 根据类型，设置不同的参数
     *
     * @param request 请求
     * @param requestParams 参数
     */
    private fun addParams(request: RestVolleyRequest<out RestVolleyRequest<*>>, requestParams: HashMap<String, Any>?) {
        // A null map adds no params, while an empty map just skips the loop.
        if (requestParams == null) {
            return
        }
        for (entry in requestParams.entries) {
            val name = entry.key
            val valueTemp = entry.value
            // Branching on the runtime type selects the matching addParams overload. File and
            // InputStream values use BodyRequest's overloads only on body requests. Otherwise they
            // are upcast to Any, so a File on a GetRequest goes through addParams(name, Any).
            // Types not listed, such as Boolean, take the else branch.
            when (valueTemp) {
                is Int -> request.addParams(name, valueTemp)
                is Long -> request.addParams(name, valueTemp)
                is String -> request.addParams(name, valueTemp)
                is File -> if (request is BodyRequest) {
                    request.addParams(name, valueTemp)
                } else {
                    request.addParams(name, valueTemp as Any)
                }
                is InputStream -> if (request is BodyRequest) {
                    request.addParams(name, valueTemp)
                } else {
                    request.addParams(name, valueTemp as Any)
                }
                else -> request.addParams(name, valueTemp)
            }
        }
    }

    override fun cancelRequests(tag: Any?) {
        // A null tag cancels nothing. Cancellation targets the default engine, while
        // getCookieManager reads the engine named "webapi".
        if (tag != null) {
            RestVolley.cancel(RestVolley.getDefaultEngine(AppContext.getInstance().context), tag)
        }
    }

    override fun getCookieManager(): CookieManager? {
        val httpClient = RestVolley.getEngine(AppContext.getInstance().context, "webapi").httpClient
        // Returns null when the client's cookie handler is absent or is not a CookieManager.
        return httpClient.cookieHandler as? CookieManager
    }

    /**
     * 分发请求到 Processor 链上
     *
     * @param apiRequest 实际请求
     * @param callback   请求回调
     */
    private fun setInfoForResultProcessors(apiRequest: APIRequest, callback: IAPICallback?) {
        // Runs on every event, rewriting the whole chain from the head for the request that is
        // firing.
        setInfoForResultProcessor(mResultProcessor, apiRequest, callback)
    }

    /**
     * 迭代分发请求，链末尾的 Processor 接上请求回调
     *
     * @param processor  当前 Processor
     * @param apiRequest 实际请求
     * @param callback   请求回调
     */
    private fun setInfoForResultProcessor(processor: ABLinkedResultProcessor?,
                                          apiRequest: APIRequest, callback: IAPICallback?) {
        // Walks the chain recursively, setting apiRequest on each link until it reaches the first
        // processor whose nextCallback is not a processor. That link gets the caller's callback.
        // For a chain A→B→old, both A and B get the request, and B.nextCallback becomes callback.
        if (processor == null) {
            return
        }
        processor.apiRequest = apiRequest
        if (processor.nextCallback !is ABLinkedResultProcessor) {
            processor.nextCallback = callback
            return
        } else {
            setInfoForResultProcessor(processor.nextCallback as ABLinkedResultProcessor,
                    apiRequest, callback)
        }
    }

    /**
     * add a processor to the end of the processor chain, unless it is already in the chain
     */
    override fun addProcessor(processor: IAPICallback) {
        // Only linked processors can form a chain, so any other callback type is rejected with an
        // error.
        if (processor !is ABLinkedResultProcessor) {
            throw UnsupportedClassVersionError(UNSUPPORTED_STRING)
        }
        // A first processor becomes the head and keeps whatever nextCallback it already had.
        if (mResultProcessor == null) {
            mResultProcessor = processor
        } else {
            val headProcessor = mResultProcessor!!
            // Adding a processor already in the chain, compared with equals, changes nothing.
            if (findProcessor(headProcessor, processor)) {
                return
            }
            // Cleared so the appended processor ends the chain instead of splicing in its old
            // successors.
            processor.nextCallback = null
            getLastProcessor(mResultProcessor!!).nextCallback = processor
        }
    }

    /**
     * 判断某一个ABLinkedResultProcessor是否已在ABLinkedResultProcessor链中
     *
     * @param headProcessor:链头
     * @param targetProcessor:要查找的ABLinkedResultProcessor
     * @return 是否在链中
     */
    private fun findProcessor(headProcessor: ABLinkedResultProcessor,
                              targetProcessor: ABLinkedResultProcessor): Boolean {
        // The walk ends at the first link whose nextCallback is null or a plain callback.
        if (headProcessor == targetProcessor) {
            return true
        }
        if (headProcessor.nextCallback !is ABLinkedResultProcessor) {
            return false
        } else {
            return findProcessor(headProcessor.nextCallback as ABLinkedResultProcessor, targetProcessor)
        }
    }

    /**
     * 获取ABLinkedResultProcessor链中最后的ab结果处理者
     *
     * @param resultProcessor:链头
     * @return ABLinkedResultProcessor
     */
    private fun getLastProcessor(resultProcessor: ABLinkedResultProcessor): ABLinkedResultProcessor {
        // The tail is the first processor whose nextCallback is null or a non-processor callback.
        if (resultProcessor.nextCallback !is ABLinkedResultProcessor) {
            return resultProcessor
        } else {
            return getLastProcessor(resultProcessor.nextCallback as ABLinkedResultProcessor)
        }
    }

    override fun removeProcessor(processor: IAPICallback) {
        if (processor !is ABLinkedResultProcessor) {
            throw UnsupportedClassVersionError(UNSUPPORTED_STRING)
        }

        // Removing from an empty chain does nothing.
        if (mResultProcessor == null) {
            return
        }

        // Removing the head makes its successor processor, if any, the new head of the chain.
        if (mResultProcessor == processor) {
            // If the head's successor is null or a plain callback, the chain becomes empty. The
            // removed head keeps its own nextCallback.
            mResultProcessor = processor.nextCallback as? ABLinkedResultProcessor
            return
        }

        // If the target is not in the chain, the recursive walk reaches the tail and leaves the
        // chain unchanged.
        removeProcessor(mResultProcessor!!, processor)
    }

    /**
     * 将targetProcessor从headProcessor之后的链中移除
     */
    private fun removeProcessor(headProcessor: ABLinkedResultProcessor,
                                targetProcessor: ABLinkedResultProcessor) {
        // Unlinks the target by pointing its predecessor at the target's successor, so removing B
        // from A→B→C gives A→C. The removed processor still keeps its link to C.
        val nextObj = headProcessor.nextCallback
        if (nextObj is ABLinkedResultProcessor) {
            if (nextObj == targetProcessor) {
                headProcessor.nextCallback = nextObj.nextCallback
            } else {
                removeProcessor(nextObj, targetProcessor)
            }
        }
    }


}
