/*
 * Deletes one key from the app's preference store and reports success whether or not the key
 * existed; after that, PreferenceGetHandler returns "" for the key.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.hybrid.model.KeyEntry;

/**
 * 处理 删除 SharedPreferences 业务类
 *
 */
public class PreferenceRemoveHandler implements JsHandler {

    @Override
    public void process(Context context, JsRequest jsRequest, String callback, JsCallback jsCallback) {
        KeyEntry keyEntry = (KeyEntry) jsRequest;
        PreferenceHelper.getInstance(context).remove(keyEntry.getKey());
        String result = ResponseBuilder.create().withStatus(0).withMessage("success").toJson2();
        JsBridge.callJSMethod(jsCallback, callback, result);
    }
}
