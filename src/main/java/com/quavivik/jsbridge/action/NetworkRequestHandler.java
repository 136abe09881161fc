/*
 * Runs an HTTP request described by the page and reports the result to the page's success, failure
 * and complete callbacks. process validates the request and fails fast when it can. Otherwise
 * sendRequest hands the request to RequestExecutor with a holder whose hooks log timing and feed
 * RequestTracker at start, finish, success and failure. Results arrive only through those hooks,
 * so process returns before any response is known.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.Logger;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.framework.analytics.AnalyticsAgent;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.jsbridge.R;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.hybrid.request.RequestExecutor;
import com.quavivik.hybrid.request.RequestHolder;
import com.quavivik.hybrid.request.RequestTracker;
import com.quavivik.hybrid.model.ApiRequest;
import com.quavivik.interfaces.http.APIResponse;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理网络请求
 *
 */
public class NetworkRequestHandler implements JsHandler {


    public static final String ERROR_EVENT_NAME = "js_sdk_network_request_error";

    /**
     * 事件埋点字段定义
     */
    public static final String HOST_KEY = "host";
    public static final String URL_KEY = "url";
    public static final String PATH_KEY = "path";
    public static final String METHOD_KEY = "method";
    public static final String ERROR_CODE_KEY = "error_code";
    public static final String ERROR_MESSAGE_KEY = "error_message";
    public static final String NETWORK_STATUS_KEY = "network_status";
    public static final String BODY_KEY = "body";

    public static final String ON_REQUEST_START_ACTION = "com.quavivik.js.on_request_start";
    public static final String ON_REQUEST_SUCCESS_ACTION = "com.quavivik.js.on_request_success";
    public static final String ON_REQUEST_ERROR_ACTION = "com.quavivik.js.on_request_error";

    public static final String REQUEST_URL_KEY = "url";
    public static final String HTTP_MESSAGE_KEY = "http_message";
    public static final String HTTP_CODE_KEY = "http_code";

    public static final String ACCOUNT_H5_TARGET = "com.quavivik.account.h5";
    private static final int ACCOUNT_LOGIN_REQUEST_CODE = 109;
    private static final String ACTION_KEY = "action";
    private static final String LOGIN_ACTION_VALUE = "login";


    @Override
    public void process(final Context context, JsRequest jsRequest, final String methodName, final JsCallback jsCallback) {
        final ApiRequest apiRequest = (ApiRequest) jsRequest;
        final String successCallback = apiRequest.getSuccess();
        final String failCallback = apiRequest.getFailure();
        final String completeCallback = apiRequest.getComplete();
        // A null or empty host fails with status -1 before the network is checked; only the
        // failure callback fires, and complete is not called.
        if (TextUtils.isEmpty(apiRequest.getHost())) {
            JsBridge.callJSMethod(jsCallback, failCallback, ResponseBuilder.create().withStatus(-1).withMessage("host cannot be null.").toJson2());
            return;
        }
        // With no network available the call also fails at once, using the localized
        // network_unavailable message, and again complete is not called.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            JsBridge.callJSMethod(jsCallback, failCallback, ResponseBuilder.create().withStatus(-1).withMessage(context.getString(R.string.network_unavailable)).toJson2());
            return;
        }
        sendRequest(context, jsCallback, apiRequest, successCallback, failCallback, completeCallback);
    }

    private void sendRequest(final Context context, final JsCallback jsCallback, final ApiRequest apiRequest, final String successCallback, final String failCallback, final String completeCallback) {
        // RequestExecutor calls the hooks below; each one closes over the same request and
        // callback names, and the holder keeps no state of its own.
        RequestExecutor.execute(apiRequest, new RequestHolder() {
            @Override
            public void onRequestStart() {
                // The same apiRequest object is passed to every tracker hook, from start through
                // finish, success and fail.
                RequestTracker.getInstance().onStart(apiRequest);
                Logger.info("request url: " + apiRequest.getHost() + apiRequest.getPath() + ".start time:" + System.currentTimeMillis());
            }

            @Override
            public void onRequestFinish() {
                RequestTracker.getInstance().onFinish(apiRequest);
            }

            @Override
            public void onRequestSuccess(int code, String data) {
                Logger.info(data + ",code:" + code);
                // The raw body goes unchanged to success and then to complete, so both callbacks
                // receive identical text.
                JsBridge.callJSMethod(jsCallback, successCallback, data);
                JsBridge.callJSMethod(jsCallback, completeCallback, data);
                // The holder's own request supplies the underlying HTTP response, which the
                // tracker receives along with the code and body.
                APIResponse<String> httpRequest = getRequest().getApiResponse();
                RequestTracker.getInstance().onSuccess(apiRequest, data, code, httpRequest);
                Logger.info("request url: " + apiRequest.getHost() + apiRequest.getPath() + ".success time:" + System.currentTimeMillis());
            }

            @Override
            public void onRequestFail(int code, String data, Throwable error) {
                Logger.info(data + ",code:" + code);
                String message = "";
                try {
                    // Reads a "message" string from the error body; a body that is not JSON, or
                    // that has no "message" key, throws JSONException and leaves message empty.
                    message = new JSONObject(data).getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.error("parsing message from failure request:" + e.getMessage());
                }
                // Falls back to the localized request_failed text; when context is null, message
                // stays empty.
                if (TextUtils.isEmpty(message) && null != context) {
                    message = context.getString(R.string.request_failed);
                }
                // Example: code 500 with the body {"message":"busy"} gives the failure callback
                // status 500 and message busy; the status is the code passed in, not -1.
                String result = ResponseBuilder.create().withStatus(code).withMessage(message).toJson2();
                JsBridge.callJSMethod(jsCallback, failCallback, result);
                // complete gets the raw body, not the rebuilt JSON that failure received.
                JsBridge.callJSMethod(jsCallback, completeCallback, data);
                APIResponse<String> httpRequest = getRequest().getApiResponse();
                RequestTracker.getInstance().onFail(apiRequest, data, code, httpRequest);
                Logger.info("request url: " + apiRequest.getHost() + apiRequest.getPath() + ".fail time:" + System.currentTimeMillis());
            }
        });
    }

    private void reportRequestError(String errorMessage, int errorCode, ApiRequest apiRequest, Context context) {
        if (apiRequest == null) {
            return;
        }
        try {
            HashMap<String, String> properties = new HashMap<String, String>();
            properties.put(HOST_KEY, apiRequest.getHost());
            properties.put(PATH_KEY, apiRequest.getPath());
            properties.put(METHOD_KEY, apiRequest.getMethod());
            properties.put(ERROR_CODE_KEY, String.valueOf(errorCode));
            properties.put(ERROR_MESSAGE_KEY, errorMessage);
            if (apiRequest.getParams() != null) {
                properties.putAll(apiRequest.getParams());
            }
            if (apiRequest.getHeaders() != null) {
                properties.putAll(apiRequest.getHeaders());
            }
            properties.put(BODY_KEY, apiRequest.getBody());
            AnalyticsAgent.getInstance().onEvent(context, ERROR_EVENT_NAME, properties);
            if (LOGIN_ACTION_VALUE.equalsIgnoreCase((String) apiRequest.getParams().get(ACTION_KEY))) {
                AnalyticsAgent.getInstance().reportError(context.getClass().getName(), ACCOUNT_LOGIN_REQUEST_CODE, ACCOUNT_H5_TARGET, properties);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
