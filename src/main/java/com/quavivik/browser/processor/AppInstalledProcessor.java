/*
 * Tells a web page whether an app with the requested package name is installed, replying with
 * status 0, the success text and the boolean under "result".
 */
package com.quavivik.browser.processor;

import android.content.Context;

import com.quavivik.browser.helper.PackageHelper;
import com.quavivik.browser.model.PackageNameData;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.jsbridge.action.JsHandler;
import com.quavivik.webcomm.R;

/**
 * <code>AppInstalledProcessor</code>
 * 判断APP是否安装
 */
public class AppInstalledProcessor implements JsHandler {

    @Override
    public <D extends JsRequest> void process(Context context, D data, String callbackId, JsCallback jsCallback) {

        // Status stays 0 whether the app is found or not, so the page must read "result" to learn
        // the answer; the request is cast to PackageNameData.
        PackageNameData packageNameData = (PackageNameData) data;
        boolean isInstalled = PackageHelper.isAppInstalled(context, packageNameData.getPackageName());
        JsBridge.callJSMethod(jsCallback, callbackId, ResponseBuilder.create()
                .withStatus(0)
                .withMessage(context.getString(R.string.js_result_success))
                .putData("result", isInstalled)
                .toJson2());
    }
}
