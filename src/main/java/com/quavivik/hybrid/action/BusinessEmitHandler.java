/*
 * Hands a page's business event to the JsEventDispatcher listeners, then replies with status 0 and
 * message success on the same callback.
 */
package com.quavivik.hybrid.action;

import android.content.Context;

import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsEventDispatcher;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.hybrid.model.ActionData;
import com.quavivik.jsbridge.action.JsHandler;

/**
 * 业务事件：转给 JsEventDispatcher 的监听者，并回复 success
 */
public class BusinessEmitHandler implements JsHandler {
    @Override
    public void process(Context context, JsRequest jsRequest, String callback, JsCallback jsCallback) {
        // The request must be an ActionData, or this cast throws ClassCastException.
        JsEventDispatcher.getInstance().dispatchJSEmitEvent((ActionData) jsRequest, callback, jsCallback);
        JsBridge.callJSMethod(jsCallback, callback, ResponseBuilder.create().withStatus(0).withMessage("success").toJson2());
    }
}
