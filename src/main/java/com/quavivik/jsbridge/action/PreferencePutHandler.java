/*
 * Stores the page's value under its key as a string and reports success. Every value is turned
 * into text with String.valueOf, so 3 becomes "3", true becomes "true" and null becomes "null".
 * PreferenceGetHandler later returns that text, not the original type.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.hybrid.model.KeyValueModel;

/**
 * 处理 写入 SharedPreferences 业务类
 *
 */
public class PreferencePutHandler implements JsHandler {

    @Override
    public void process(Context context, JsRequest jsRequest, String callback, JsCallback jsCallback) {
        KeyValueModel keyValue = (KeyValueModel) jsRequest;
        // A null request returns with no callback.
        if (null == keyValue) {
            return;
        }
        Object dataValue = keyValue.getValue();
        String value = String.valueOf(dataValue);
        PreferenceHelper.getInstance(context).putString(keyValue.getKey(), value);
        String result = ResponseBuilder.create().withStatus(0).withMessage("success").toJson2();
        JsBridge.callJSMethod(jsCallback, callback, result);
    }
}
