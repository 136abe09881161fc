/*
 * Bridge for the system WebView: the page passes user info JSON, onLoginSuccess logs the user in
 * when an access token is present, and its JSON reply goes back through the named JS callback.
 * X5LoginJSEvent reuses the same static method.
 */
package com.quavivik.account.html5;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.quavivik.account.AccountManager;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.browser.SystemJsEvent;
import com.quavivik.common.util.JsonUtils;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.ResponseBuilder;

/**
 * 登录页（系统内核）的 JS 事件：页面登录成功后以 service_loginSuccess 交来用户信息
 */
public class LoginJSEvent extends SystemJsEvent {

    @JavascriptInterface
    public void service_loginSuccess(String params, String callback) {
        // The reply is built first and then sent, so the page's callback runs only after the login
        // call has returned.
        JsBridge.callJSMethod(mJSCallback, callback, onLoginSuccess(params));
    }

    /**
     * params 为用户信息（user_id、user_name、nick_name、access_token、refresh_token、avatar）：
     * 带 access token 时登录并回复 status 0，否则回复 -1
     */
    static String onLoginSuccess(String params) {
        UserInfo userInfo = JsonUtils.fromJson(params, UserInfo.class);
        // A null parse result and an empty access token both lead to the -1 reply, and
        // AccountManager is not called.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getAccessToken())) {
            return ResponseBuilder.create().withStatus(-1).withMessage("fail").toJson2();
        }
        AccountManager.instance().login(userInfo);
        return ResponseBuilder.create().withStatus(0).withMessage("success").toJson2();
    }
}
