/*
 * When the caller is an HJWebView, turns full-screen mode off through the shared
 * FullScreenController singleton, then answers the page with status 0 and the success text.
 */
package com.quavivik.browser.processor;

import android.content.Context;

import com.quavivik.browser.FullScreenController;
import com.quavivik.browser.R;
import com.quavivik.browser.view.HJWebView;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.ResponseBuilder;

/**
 * <code>HJFlagAOffProcessor</code>
 */
public class HJFlagAOffProcessor extends BaseFlagAProcessor {
    @Override
    public <D extends JsRequest> void process(Context context, D data, String callbackId, JsCallback jsCallback) {
        // A null context, a null callback or a callback of another view type skips both the change
        // and the reply, so the page's callback never fires.
        if (context != null && jsCallback != null) {
            if (jsCallback instanceof HJWebView) {
                FullScreenController.getInstance().setFullScreen(false);
                JsBridge.callJSMethod(jsCallback, callbackId, ResponseBuilder.create().withStatus(0).withMessage(context.getString(R.string.js_result_success)).toJson2());
            }
        }
    }
}
