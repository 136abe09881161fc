/*
 * Accepts any bridge request and ignores it, so the page's callback never gets a reply.
 */
package com.quavivik.browser.processor;

import android.content.Context;

import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.jsbridge.action.JsHandler;

/**
 * processor for nothing
 */
public class NoopProcessor implements JsHandler {
    @Override
    public <D extends JsRequest> void process(Context context, D data, String callbackName, JsCallback jsCallback) {

    }
}
