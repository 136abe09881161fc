/*
 * Hands the event data, callback name and callback straight to the shared event dispatcher. The
 * dispatcher decides who receives the event and whether the page gets a reply; nothing is answered
 * here.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;

import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsEventDispatcher;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.model.EventData;

/**
 * 消息转发处理类
 *
 */
public class DelegatingHandler implements JsHandler {

    @Override
    public void process(Context context, JsRequest jsRequest, String callback, JsCallback jsCallback) {
        JsEventDispatcher.getInstance().dispatchJSEmitEvent((EventData) jsRequest, callback, jsCallback);
    }
}
