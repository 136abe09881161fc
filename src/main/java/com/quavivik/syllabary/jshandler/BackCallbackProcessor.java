/*
 * Handles the page's back request. If the user is logged in, it opens the account info screen and
 * stores the callback id and callback in the shared back callback model so the answer can be sent
 * later. If the user is logged out, it answers at once with status -1 and "Fail".
 */
package com.quavivik.syllabary.jshandler;

import android.content.Context;

import com.quavivik.browser.account.AccountManager;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.jsbridge.action.JsHandler;
import com.quavivik.syllabary.MainApplication;
import com.quavivik.syllabary.MyAccountInfoActivity;
import com.quavivik.syllabary.constants.CallbackKeys;
import com.quavivik.syllabary.html5.jsmodel.CallBackModel;

public class BackCallbackProcessor implements JsHandler {

    @Override
    public <D extends JsRequest> void process(Context context, D request, final String callbackId, final JsCallback callBack) {
        if (AccountManager.getInstance().isLoggedIn()) {// 登录
            MyAccountInfoActivity.start(context);

            // If no model is registered under the back key, nothing is stored and this handler
            // never answers the page in the logged-in case.
            CallBackModel backCallbackModel = (CallBackModel) MainApplication.getCallBackModels().get(CallbackKeys.backCallbackKey);
            if (backCallbackModel != null) {
                backCallbackModel.callBack = callbackId;// 保存回调id
                backCallbackModel.jsCallBack = callBack;
            }
        } else {
            String respString = ResponseBuilder.create().withStatus(-1).withMessage("Fail").toJson2();
            JsBridge.callJSMethod(callBack, callbackId, respString);
        }
    }
}
