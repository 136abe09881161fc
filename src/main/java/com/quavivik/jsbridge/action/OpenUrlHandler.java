/*
 * Opens the requested URL in an activity that handles ACTION_VIEW and reports success. If any step
 * throws, for example because no activity matches or the URL is null, it reports status -1 with
 * the URL followed by ":url error". Exactly one callback is sent in either case.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.hybrid.model.UrlModel;

/**
 * 处理 打开URL 业务类
 */
public class OpenUrlHandler implements JsHandler {

    @Override
    public void process(Context context, JsRequest jsRequest, String callback, JsCallback jsCallback) {
        try {
            String url = ((UrlModel) jsRequest).getUrl();
            if (!url.startsWith("http")) {
                url = "http:" + url;
            }
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // If no activity can handle the intent, startActivity throws and control goes to the
            // catch below.
            context.startActivity(intent);
            String result = ResponseBuilder.create().withStatus(0).withMessage("success").toJson2();
            JsBridge.callJSMethod(jsCallback, callback, result);
        } catch (Exception e) {
            // The error text uses the URL from the request, not the prefixed one.
            String result = ResponseBuilder.create().withStatus(-1).withMessage(((UrlModel) jsRequest).getUrl() + " :url error").toJson2();
            JsBridge.callJSMethod(jsCallback, callback, result);
        }

    }
}
