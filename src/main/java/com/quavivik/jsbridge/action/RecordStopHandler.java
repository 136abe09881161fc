/*
 * Stops the shared RecorderManager, the same instance RecordStartHandler starts, and then reports
 * success to the page.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;

import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.jsbridge.helper.RecorderManager;

public class RecordStopHandler implements JsHandler {

    @Override
    public void process(Context context, JsRequest jsRequest, String callback, JsCallback jsCallback) {
        RecorderManager.getInstance(context).stop();
        String result = ResponseBuilder.create().withStatus(0).withMessage("success").toJson2();
        JsBridge.callJSMethod(jsCallback, callback, result);
    }

}
