/*
 * Abstract JsHandler that re-declares process as abstract; X5WebViewOnProcessor extends it and
 * must supply the whole request handling itself, with nothing inherited.
 */
package com.quavivik.browser.processor;

import android.content.Context;

import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.jsbridge.action.JsHandler;

/**
 * <code>BaseWebViewBProcessor</code>
 * WebView B 父类
 */
public abstract class BaseWebViewBProcessor implements JsHandler {
    @Override
    public abstract <D extends JsRequest> void process(Context context, D data, String callbackId, JsCallback jsCallback);
}
