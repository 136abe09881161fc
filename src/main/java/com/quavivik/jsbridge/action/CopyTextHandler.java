/*
 * Copies the request's message text to the clipboard and reports status 0. For null or empty text
 * nothing is copied, and status -1 comes back with the localized empty_message string; exactly one
 * callback is sent in either case.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.ClipboardHelper;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.jsbridge.R;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.hybrid.model.ToastData;

public class CopyTextHandler implements JsHandler {

    @Override
    public void process(Context context, JsRequest jsRequest, String callback, JsCallback jsCallback) {
        String str = ((ToastData) jsRequest).getMessage();
        String result = "";
        // TextUtils.isEmpty treats null and "" alike, so both take the failure branch.
        if (!TextUtils.isEmpty(str)) {
            ClipboardHelper.copy(context, str);
            result = ResponseBuilder.create().withStatus(0).withMessage("success").toJson2();
        } else {
            result = ResponseBuilder.create().withStatus(-1).withMessage(context.getString(R.string.empty_message)).toJson2();
        }
        JsBridge.callJSMethod(jsCallback, callback, result);
    }
}
