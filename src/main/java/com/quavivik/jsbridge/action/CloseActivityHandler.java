/*
 * Finishes the calling screen when the context is an Activity and ignores any other context; in
 * neither case is a reply sent to the page.
 */
package com.quavivik.jsbridge.action;

import android.app.Activity;
import android.content.Context;

import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;

public class CloseActivityHandler implements JsHandler {

    @Override
    public void process(Context context, JsRequest jsRequest, String callback, JsCallback jsCallback) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
