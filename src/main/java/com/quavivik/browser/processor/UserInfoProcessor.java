/*
 * Collects session and environment details into one bridge reply that always has status 0. The
 * reply holds the access token, user agent, language tag, package name, trial flag and user id.
 * Each value goes under one of the key constants declared below.
 */
package com.quavivik.browser.processor;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.quavivik.browser.X5WebBrowser;
import com.quavivik.browser.account.AccountManager;
import com.quavivik.common.util.PackageUtils;
import com.quavivik.framework.app.AppContext;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.jsbridge.action.JsHandler;
import com.quavivik.webcomm.R;

import java.util.Locale;

public class UserInfoProcessor implements JsHandler {

    /**
     * The data keys below are the exact strings a page looks up in the reply, so changing one
     * changes what callers must read.
     */
    public static final String accessTokenKey = "access_token";

    public static final String userAgentKey = "hj_user_agent";

    public static final String languageKey = "language";

    /**
     * Sent only when neither the browser instance nor the system configuration yields a Locale.
     */
    public static final String defaultLanguage = "zh-CN";

    public static final String packageNameKey = "package_name";

    public static final String isTrialKey = "is_trial";

    public static final String userIdKey = "user_id";

    @Override
    public <D extends JsRequest> void process(Context context, D data, String callbackId, JsCallback jsCallback) {
        // 拿到当前的Locale
        Locale locale = X5WebBrowser.getInstance().getLocale();
        /**
         * 如果locale为空，则默认为：系统当前设置的语言
         */
        if (locale == null) {
            // Falls back to the system-wide configuration locale; if that is also null, the reply
            // uses defaultLanguage.
            locale = Resources.getSystem().getConfiguration().locale;
        }
        // Language is the locale string with underscores turned into hyphens, so zh_CN becomes
        // zh-CN. An empty or null token is sent as "". is_trial is true only when the user is
        // logged out yet still holds a non-empty token.
        JsBridge.callJSMethod(jsCallback, callbackId, ResponseBuilder.create().withStatus(0).withMessage(context.getString(R.string.js_result_success))
                .putData(accessTokenKey, TextUtils.isEmpty(AccountManager.getInstance().getAccessToken()) ? "" : AccountManager.getInstance().getAccessToken())
                .putData(userAgentKey, AppContext.getInstance().getUserAgent())
                .putData(languageKey, locale == null ? defaultLanguage : locale.toString().replace("_", "-"))
                .putData(packageNameKey, PackageUtils.getPackageName(context))
                .putData(isTrialKey, !(AccountManager.getInstance().isLoggedIn()) && !TextUtils.isEmpty(AccountManager.getInstance().getAccessToken()))
                .putData(userIdKey, AppContext.getInstance().getUserId())
                .toJson2());
    }
}
