/*
 * Reads one string from the app's preference store by the page's key and returns it as raw data
 * with status 0. A missing key returns "", so an absent key and an empty stored value look the
 * same to the page.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.hybrid.model.KeyRecord;

/**
 * 处理 取 SharedPreferences 业务类
 *
 */
public class PreferenceGetHandler implements JsHandler {

    @Override
    public void process(Context context, JsRequest jsRequest, String callback, JsCallback jsCallback) {
        KeyRecord keyRecord = (KeyRecord) jsRequest;
        String value = PreferenceHelper.getInstance(context).getString(keyRecord.getKey(), "");
        String result = ResponseBuilder.create().withStatus(0).withMessage("success").withRawData(value).toJson2();
        JsBridge.callJSMethod(jsCallback, callback, result);
    }
}
