/*
 * Reports the current network type from NetworkTypeUtil under the "status" key of a success
 * response; the value is whatever form that helper returns.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;

import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.jsbridge.helper.NetworkTypeUtil;

/**
 * 获取当前网络状态
 *
 */
public class NetworkStatusHandler implements JsHandler {

    @Override
    public void process(Context context, JsRequest jsRequest, String callback, JsCallback jsCallback) {
        String result = ResponseBuilder.create().withStatus(0).withMessage("success").putData("status", NetworkTypeUtil.getNetworkType(context)).toJson2();
        JsBridge.callJSMethod(jsCallback, callback, result);
    }

}
