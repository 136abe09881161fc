/*
 * Holds the preference keys, cookie names, separator and default domains that CookieHelper uses to
 * write, save and clear the account cookie, plus the callback types its sync methods report
 * through. matchesSavedDomain reads the domain list saved by the last account sync.
 */
package com.quavivik.browser.app.helper;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.Logger;

public class JsWebViewConfig {
    // 登录的domain
    public static final String domainsKey = "js_web_view_domains";

    // 登录的cookie key
    public static final String accountCookieNameKey = "js_web_view_account_cookie_name";

    // 登录的cookie
    public static final String accountCookieValueKey = "js_web_view_account_cookie_value";

    // 登录的token
    public static final String tokenKey = "js_web_view_token";

    // UA
    public static final String userAgentHeader = "HJUserAgent";

    // cookie过期时间
    public static final String accountCookieExpireAtKey = "js_web_view_account_cookie_expire_at";

    // 会话过期页面的url
    public static final String expiredPageUrl = "pass.example/m/expired.aspx";

    public static boolean matchesSavedDomain(Context aContext, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String previousDomain = PreferenceHelper.getInstance(aContext).getString(domainsKey, "");
        if (!TextUtils.isEmpty(previousDomain)) {
            String[] domains = previousDomain.split(domainSeparator);
            for (int i = 0, max = domains.length; i < max; i++) {
                if (url.contains(domains[i])) {
                    Logger.debug("kkkk", url + " match domain:" + domains[i]);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * CookieHelper passes false only when syncAccountCookie reused the saved cookie with an
     * unchanged token, and true in every other result it reports.
     */
    public interface AccountSyncCallback {
        void onSynced();

        void onSyncResult(boolean reload);
    }

    public interface ActionCallback {
        void onAccountReady();
    }

    /**
     * Lets callers implement only onSyncResult; onSynced does nothing.
     */
    public abstract static class AccountSyncAdapter implements AccountSyncCallback {
        @Override
        public void onSynced() {
        }

        @Override
        public abstract void onSyncResult(boolean reload);
    }

    /**
     * Used both to join domains when saving and to split them when reading, so both sides depend
     * on this one value.
     */
    public static final String domainSeparator = ",";

    // 未登录时写cookie的默认域名
    public static final String[] domainSuffixes = {".main.example",
            ".course.example", ".live.example", ".forum.example", ".study.example"};
}
