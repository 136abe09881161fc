/*
 * Stores a push message sent from a web page for the current user and reports the outcome back
 * through the bridge. When nobody is logged in, the request is refused with status -1. Otherwise
 * the request is stamped with the app's user id and saved through MessageCenter. The reply then
 * carries status 0 with the success text, or -1 with the failure text.
 */
package com.quavivik.browser.processor;

import android.app.Activity;
import android.content.Context;

import com.quavivik.browser.account.AccountManager;
import com.quavivik.browser.model.PushMessage;
import com.quavivik.framework.app.AppContext;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.jsbridge.action.JsHandler;
import com.quavivik.msgbox.MessageCenter;
import com.quavivik.webcomm.R;

/**
 * <code>AddMessageProcessor</code>
 * <p>
 * 增加push消息
 */
public class AddMessageProcessor implements JsHandler {

    @Override
    public <D extends JsRequest> void process(
            Context context, D data,
            String callbackId, JsCallback jsCallback) {

        // The early return keeps a logged-out caller from reaching the save, so no message is ever
        // written without a user.
        if (!AccountManager.getInstance().isLoggedIn()) {
            JsBridge.callJSMethod(jsCallback, callbackId, ResponseBuilder.create()
                    .withStatus(-1)
                    .withMessage(context.getString(R.string.msgbox_not_logged_in))
                    .toJson2());
            return;
        }

        // Both casts expect the bridge to deliver a PushMessage and an Activity context here; any
        // other type throws ClassCastException before any reply is sent.
        PushMessage message = (PushMessage) data;
        message.setUserId(AppContext.getInstance().getUserId());
        boolean isSuccess = MessageCenter.getInstance((Activity) context).saveMessage(message.toMessage());

        JsBridge.callJSMethod(jsCallback, callbackId, ResponseBuilder.create()
                .withStatus(isSuccess ? 0 : -1)
                .withMessage(context.getString(isSuccess ? R.string.msgbox_add_success : R.string.msgbox_add_failure))
                .toJson2());
    }
}
