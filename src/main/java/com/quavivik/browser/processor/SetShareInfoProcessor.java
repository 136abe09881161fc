/*
 * Stores the share settings that a page supplies. The request is treated as ShareContentData and
 * saved in the ContextRegistry singleton under the calling context, together with a page URL and
 * the callback name. The page then gets status 0 "success", or status -1 when no data arrived.
 */
package com.quavivik.browser.processor;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.browser.ContextRegistry;
import com.quavivik.browser.model.ShareContentData;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.jsbridge.action.JsHandler;

public class SetShareInfoProcessor implements JsHandler {

    @Override
    public <D extends JsRequest> void process(Context context, D data, String callbackName, JsCallback jsCallback) {
        if (data == null) {
            JsBridge.callJSMethod(jsCallback, callbackName, ResponseBuilder.create()
                    .withStatus(-1)
                    .withMessage("set share info fail, maybe share data json was wrong.")
                    .toJson2());
        } else {
            // save share data for this page
            ShareContentData shareData = (ShareContentData) data;
            // An explicit web-view URL takes priority. When it is null or empty the share link is
            // used instead; for example, an empty webViewUrl with link "x" stores "x".
            String webUrl = TextUtils.isEmpty(shareData.getWebViewUrl()) ? shareData.getLink()
                    : shareData.getWebViewUrl();
            ContextRegistry.getInstance().putPage(context, shareData, webUrl);
            // The callback name is recorded as the tag for the same context, next to the page data
            // stored just above.
            ContextRegistry.getInstance().setTag(context, callbackName);
            JsBridge.callJSMethod(jsCallback, callbackName,
                    ResponseBuilder.create().withStatus(0).withMessage("success").toJson2());
        }
    }
}
