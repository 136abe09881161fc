/*
 * Turns immersive mode on through the FullScreenController singleton and sends the page a success
 * reply. This happens only when a context is present and the caller is an HJWebView; any other
 * caller gets no change and no reply.
 */
package com.quavivik.browser.processor;

import android.content.Context;

import com.quavivik.browser.FullScreenController;
import com.quavivik.browser.R;
import com.quavivik.browser.view.HJWebView;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;

public class EnableWebSettingProcessor extends BaseFlagCProcessor {
    @Override
    public <D extends JsRequest> void process(Context context, D data, String callbackName, JsCallback jsCallback) {
        if (context != null && jsCallback != null && jsCallback instanceof HJWebView) {
            FullScreenController.getInstance().setImmersive(true);
            // Status 0 marks success. The message is the localized operation_success string, so
            // the context must be non-null here as well.
            JsBridge.callJSMethod(jsCallback, callbackName, ResponseBuilder.create()
                    .withStatus(0)
                    .withMessage(context.getString(R.string.operation_success))
                    .toJson2());
        }
    }
}
