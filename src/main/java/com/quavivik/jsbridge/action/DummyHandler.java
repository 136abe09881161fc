/*
 * Accepts any bridge call and does nothing; no callback is sent, so the page never gets a reply.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;

import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;

public class DummyHandler implements JsHandler {

    @Override
    public void process(Context context, JsRequest jsRequest, String callback, JsCallback jsCallback) {

    }
}
