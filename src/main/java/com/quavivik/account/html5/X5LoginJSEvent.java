/*
 * JavaScript login hook for the X5 WebView. It delegates to LoginJSEvent.onLoginSuccess, which it
 * can reach because both classes share a package.
 */
package com.quavivik.account.html5;

import android.webkit.JavascriptInterface;

import com.quavivik.browser.DefaultProcessorFactory;
import com.quavivik.hybrid.JsBridge;

/**
 * 登录页（X5 内核）的 JS 事件，同 LoginJSEvent
 */
public class X5LoginJSEvent extends DefaultProcessorFactory {

    @JavascriptInterface
    public void service_loginSuccess(String params, String callback) {
        JsBridge.callJSMethod(mJSCallback, callback, LoginJSEvent.onLoginSuccess(params));
    }
}
