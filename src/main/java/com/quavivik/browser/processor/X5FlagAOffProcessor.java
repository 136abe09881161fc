/*
 * When the caller is an X5HJWebView, turns full-screen mode off through FullScreenController, then
 * answers the page with status 0 and the success text.
 */
package com.quavivik.browser.processor;

import android.content.Context;

import com.quavivik.browser.FullScreenController;
import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.x5.R;

/**
 * <code>X5FlagAOffProcessor</code>
 */
public class X5FlagAOffProcessor extends BaseFlagAProcessor {
    @Override
    public <D extends JsRequest> void process(Context context, D data, String callbackId, JsCallback jsCallback) {
        // A null context, a null callback or a callback of another view type skips both the change
        // and the reply, so the page's callback never fires.
        if (context != null && jsCallback != null) {
            if (jsCallback instanceof X5HJWebView) {
                FullScreenController.getInstance().setFullScreen(false);
                JsBridge.callJSMethod(jsCallback, callbackId, ResponseBuilder.create().withStatus(0).withMessage(context.getString(R.string.js_result_success)).toJson2());
            }
        }
    }
}
