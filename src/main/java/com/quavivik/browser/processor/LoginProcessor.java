/*
 * Starts the account login flow when no user is logged in. If a user already is, it replies to the
 * page with status -1 and the localized already_logged_in message.
 */
package com.quavivik.browser.processor;

import android.content.Context;

import com.quavivik.browser.account.AccountManager;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.jsbridge.action.JsHandler;
import com.quavivik.resources.R;

public class LoginProcessor implements JsHandler {
    @Override
    public <D extends JsRequest> void process(Context context, D data, String callbackName, JsCallback jsCallback) {
        // When login is started, this handler sends no reply, so the page's callback is not called
        // on that path.
        if(!AccountManager.getInstance().isLoggedIn()){
            AccountManager.getInstance().login(context);
        } else {
            JsBridge.callJSMethod(jsCallback,callbackName, ResponseBuilder.create()
                    .withStatus(-1)
                    .withMessage(context.getString(R.string.already_logged_in))
                    .toJson2());
        }
    }
}
