/*
 * Common contract for every bridge action: it receives the context, the parsed request, the name
 * of the page callback and the channel used to call it.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;

import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;

public interface JsHandler {

    <D extends JsRequest> void process(Context context, D jsRequest, final String callback, final JsCallback jsCallback);
}
