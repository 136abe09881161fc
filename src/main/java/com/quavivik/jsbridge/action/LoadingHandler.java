/*
 * Shows the shared loading dialog when the request's action is exactly "show" and dismisses it for
 * any other value, including null. No callback is sent to the page.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.LoadingDialog;
import com.quavivik.hybrid.model.TitleBarData;

/**
 * 加载进度框处理
 *
 */
public class LoadingHandler implements JsHandler {

    @Override
    public void process(Context context, JsRequest jsRequest, String callback, JsCallback jsCallback) {
        String mode = ((TitleBarData) jsRequest).getAction();
        if (TextUtils.equals(mode, "show")) {
            LoadingDialog.getInstance().show(context);
        } else {
            LoadingDialog.getInstance().dismissQuietly();
        }
    }

}
