/*
 * Saves the page's callback in the shared login callback model when no user is logged in, so a
 * later login result can be sent back. It then always hands the request to the parent login
 * handler. If a user is already logged in, nothing is saved.
 */
package com.quavivik.syllabary.jshandler;

import android.content.Context;

import com.quavivik.browser.processor.LoginProcessor;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.syllabary.MainApplication;
import com.quavivik.syllabary.constants.CallbackKeys;
import com.quavivik.syllabary.html5.jsmodel.CallBackModel;
import com.quavivik.syllabary.login.PushRegistry;

public class LoginCallbackProcessor extends LoginProcessor {
    @Override
    public <D extends JsRequest> void process(Context context, D request, final String callbackId, final JsCallback callBack) {
        // The login check comes from PushRegistry, not from the AccountManager check that the back
        // handler uses.
        if (!PushRegistry.isCurrentLoggedIn()) {
            CallBackModel loginCallbackModel = (CallBackModel) MainApplication.getCallBackModels().get(CallbackKeys.loginCallbackKey);
            if (loginCallbackModel != null) {
                loginCallbackModel.callBack = callbackId;// 保存回调id
                loginCallbackModel.jsCallBack = callBack;
            }
        }
        super.process(context, request, callbackId, callBack);
    }
}
