/*
 * JavaScript bridge methods that each pair a request model with a processor and hand both, with
 * the raw JSON and callback id, to the inherited runJSEvent. Audio play is split: local paths go
 * to AudioPlayProcessor, and other requests go to the parent's file_startPlay.
 */
package com.quavivik.syllabary.html5;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.quavivik.browser.DefaultProcessorFactory;
import com.quavivik.browser.model.LoginData;
import com.quavivik.common.util.JsonUtils;
import com.quavivik.hybrid.model.ApiRequest;
import com.quavivik.hybrid.model.UploadTaskData;
import com.quavivik.syllabary.html5.jsmodel.JsAudioModel;
import com.quavivik.syllabary.html5.jsmodel.JsOpenAccountModel;
import com.quavivik.syllabary.jshandler.AccountCookieProcessor;
import com.quavivik.syllabary.jshandler.AudioPlayProcessor;
import com.quavivik.syllabary.jshandler.BackCallbackProcessor;
import com.quavivik.syllabary.jshandler.LoginCallbackProcessor;

public class X5JSEvent extends DefaultProcessorFactory {
    private static final String TAG = H5JSEvent.class.getSimpleName();

    private Context mContext;

    public X5JSEvent(Context context) {
        this.mContext = context;
    }


    @Override
    @JavascriptInterface
    public void service_login(String params, String callbackId) {
        LoginData loginModel = new LoginData();
        runJSEvent(params, callbackId, loginModel, new LoginCallbackProcessor());
    }

    @Override
    @JavascriptInterface
    public void network_request(String jsonParams, String listenerJson) {
        // Network requests are modelled as ApiRequest and handled by AccountCookieProcessor.
        runJSEvent(jsonParams, listenerJson, new ApiRequest(), new AccountCookieProcessor());
    }

    @Override
    @JavascriptInterface
    public void file_startPlay(String jsonParams, final String callId) {
        JsAudioModel audioModel = JsonUtils.getGson().fromJson(jsonParams, JsAudioModel.class);
        if (audioModel.localId == null && !audioModel.url.contains("http")) {
            UploadTaskData uploadTaskData = new UploadTaskData();
            runJSEvent(jsonParams, callId, uploadTaskData, new AudioPlayProcessor());
        } else {
            super.file_startPlay(jsonParams, callId);
        }

    }

    @JavascriptInterface
    public void service_openAccountSettings(String param, String listener) {
        JsOpenAccountModel accountModel = new JsOpenAccountModel();
        runJSEvent(param, listener, accountModel, new BackCallbackProcessor());
    }
}
