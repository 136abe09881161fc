/*
 * Handles a bridge request by registering a new login listener with the shared AccountManager on
 * every call. Both callbacks of that listener are empty, and the page's callback never receives a
 * reply from this handler.
 */
package com.quavivik.browser.processor;

import android.content.Context;

import com.quavivik.browser.account.AccountManager;
import com.quavivik.browser.account.AccountManagerListener;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.jsbridge.action.JsHandler;

public class AccountListenerProcessor implements JsHandler {
    @Override
    public <D extends JsRequest> void process(Context context, D data, String callbackName, JsCallback jsCallback) {
        AccountManager.getInstance().registerLoginListener(new AccountManagerListener.AccountLoginListener() {
            @Override
            public void onLogin() {

            }

            @Override
            public void onLogout() {

            }
        });
    }
}
