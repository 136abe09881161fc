/*
 * Writes the account auth cookie, a HJUserAgent cookie and any cookies from the browser-wide
 * cookie provider into the X5 CookieManager for a list of domains, and blanks the account cookie
 * again on logout or relogin failure. syncAccount first blanks the previous account cookie, then
 * either rewrites the values cached in preferences or asks AccountManager.requestClubAuth for a
 * new one; logged-out users only get the user-agent and provider cookies on domainSuffixes. Each
 * cookie write persists token, comma-joined domains, cookie name, value and expiry to preferences,
 * and syncAccount and removeAccountCookie read them back. Auth errors go through
 * handleAccountSwitch, which relogs in on the expired error code and then resyncs.
 */
package com.quavivik.browser.app.helper;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.quavivik.browser.ClubAuthManager;
import com.quavivik.browser.X5WebBrowser;
import com.quavivik.browser.account.AccountManager;
import com.quavivik.browser.account.AccountManagerListener;
import com.quavivik.browser.cookie.CookieConfig;
import com.quavivik.browser.helper.WebViewHelper;
import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.ClipboardHelper;
import com.quavivik.common.util.Logger;
import com.quavivik.framework.app.AppContext;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 应用内hybrid页面实现cookie同步
 */
public class CookieSyncHelper extends JsWebViewConfig {
    /**
     * Entry point for syncing: the cached cookie is reused only when the stored auth is still
     * valid and the stored token equals the current account token; otherwise a fresh cookie is
     * requested.
     */
    public static void syncAccount(Context context, AccountSyncAdapter callback) {
        Logger.log("KKK -> syncAccount ");

        // Runs before either branch, so the previously stored account cookie is blanked before
        // anything new is written.
        removeAccountCookie(context);
        if (AccountManager.getInstance().isLoggedIn()) {
            String domain = PreferenceHelper.getInstance(context).getString("js_web_view_domains", "");
            String cookieName = PreferenceHelper.getInstance(context).getString("js_web_view_account_cookie_name", "");
            String token = PreferenceHelper.getInstance(context).getString("js_web_view_token", "");
            String cookieValue = PreferenceHelper.getInstance(context).getString("js_web_view_account_cookie_value", "");
            Long expireAt = PreferenceHelper.getInstance(context).getLong("js_web_view_account_cookie_expire_at", 0L);
            Logger.log("KKK previousDomain: " + domain + " previousCookieName: " + cookieName);

            // The stored domains are one comma-joined string, e.g. "a.com,b.com" gives two
            // entries; an empty stored value splits into a single empty entry, which
            // setCookiesForUrl skips.
            final String[] domains = domain.split(",");
            List<String> domainList = new ArrayList<>();
            Collections.addAll(domainList, domains);

            // Inside the cached branch below the two tokens are equal, so the flag passed there is
            // false; the fresh-request branch reports true through writeCookieWithExpiry instead.
            boolean needClean = !TextUtils.equals(token, AccountManager.getInstance().getToken());
            // 本地缓存的cookie仍有效且账号未变时直接写入，否则重新获取
            if (ClubAuthManager.getInstance().isAuthValid("check_in_load_url") && TextUtils.equals(token, AccountManager.getInstance().getToken())) {
                writeCookieWithExpiryAndFlag(context, cookieName, cookieValue, domainList, expireAt, needClean, callback);
            } else {
                // Cache unusable or account changed: fetch a new cookie from the server.
                loginWithCallback(context, callback);
            }
        } else {
            // Logged out: only the user-agent and provider cookies are written, and the callback
            // gets true.
            writeCookie(context, callback);
        }
    }

    /**
     * Requests a new auth cookie; success writes it with needClean true, and an error code is
     * handed to handleAccountSwitch with the same callback.
     */
    private static void loginWithCallback(final Context context, final AccountSyncAdapter callback) {
        AccountManager.getInstance().requestClubAuth(new AccountManagerListener.AccountChangeListener() {
            @Override
            public void onCookieLoaded(String cookieKey, String cookieValue, List<String> domains, long expireAt) {
                CookieSyncHelper.writeCookieWithExpiry(context, cookieKey, cookieValue, domains, expireAt, callback);
            }

            @Override
            public void onError(int errorCode) {
                CookieSyncHelper.handleAccountSwitch(context, errorCode, callback);
            }
        });
    }

    private static void writeCookieWithExpiry(Context context, String cookieKey, String cookieValue, List<String> domains,
                                              long expireAt, AccountSyncCallback callback) {
        writeCookieWithExpiryAndFlag(context, cookieKey, cookieValue, domains, expireAt, true, callback);
    }

    /**
     * Core writer: sets the account cookie, the HJUserAgent cookie and provider cookies on every
     * domain, syncs, reports needClean to the callback, then records the expiry and persists all
     * values. The callback fires before the preferences are updated, so code in it that reads
     * those preferences sees the previous values.
     */
    private static void writeCookieWithExpiryAndFlag(Context context, String cookieKey,
                                                     String cookieValue, List<String> domains, long expireAt,
                                                     boolean needClean, AccountSyncCallback callback) {
        if (context == null) {
            return;
        }

        Logger.log("KKK -> clubauth cookie: " + cookieKey + ": " + domains + ": " + expireAt);

        String domain = "";

        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().setAcceptCookie(true);

        // The loop also rebuilds the joined domain string, e.g. ["a.com","b.com"] becomes
        // "a.com,b.com", with commas only between entries so that split(",") in syncAccount and
        // removeAccountCookie recovers the same list.
        for (int i = 0; i < domains.size(); i++) {
            CookieManager.getInstance().setCookie(domains.get(i), cookieKey + "=" + cookieValue);
            CookieManager.getInstance().setCookie(domains.get(i), "HJUserAgent=" + AppContext.getInstance().getUserAgent());

            setCookiesForUrl(domains.get(i));

            domain += domains.get(i);
            if (i < domains.size() - 1) {
                domain += ",";
            }
        }

        // Flushes the cookies set above before the callback is told the sync finished.
        CookieSyncManager.getInstance().sync();
        if (callback != null) {
            callback.onSyncResult(needClean);
        }

        ClubAuthManager.getInstance().setCookieExpiry(expireAt);

        // The token stored here is what syncAccount compares against to detect an account change.
        PreferenceHelper.getInstance(context).putString("js_web_view_token", AccountManager.getInstance().getToken());
        PreferenceHelper.getInstance(context).putString("js_web_view_domains", domain);
        PreferenceHelper.getInstance(context).putString("js_web_view_account_cookie_name", cookieKey);
        PreferenceHelper.getInstance(context).putString("js_web_view_account_cookie_value", cookieValue);
        PreferenceHelper.getInstance(context).putLong("js_web_view_account_cookie_expire_at", expireAt);
    }

    /**
     * Only the error code equal to getExpiredErrorCode triggers a relogin; any other code reports
     * true to the callback without writing cookies.
     */
    public static void handleAccountSwitch(final Context context, int error, final AccountSyncCallback callback) {
        if (AccountManager.getInstance().getExpiredErrorCode() == error) {
            AccountManager.getInstance().relogin(new AccountManagerListener.AccountLoginListener() {
                @Override
                public void onSuccess() {
                    // After a successful relogin a fresh cookie is requested, with the same
                    // callback.
                    syncAccountWithCallback(context, callback);
                }

                @Override
                public void onFailure() {
                    if (context == null) {
                        return;
                    }

                    // On relogin failure the tip is shown, the user is logged out and sent to
                    // login, and the stored cookie is blanked; the callback is not called on this
                    // path.
                    ClipboardHelper.show(context, context.getString(com.quavivik.account.R.string.relogin_failed_tip));
                    AccountManager.getInstance().logout();
                    AccountManager.getInstance().login(context);

                    removeAccountCookie(context);
                }
            });
        } else {
            if (callback != null) {
                callback.onSyncResult(true);
            }
        }
    }

    /**
     * Logged-out writer: puts only the HJUserAgent and provider cookies on each entry of
     * domainSuffixes and reports true; nothing is persisted.
     */
    private static void writeCookie(Context context, AccountSyncCallback callback) {
        if (context == null) {
            return;
        }

        Logger.log("writeCookie");

        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().setAcceptCookie(true);

        for (String domain : domainSuffixes) {
            CookieManager.getInstance().setCookie(domain, "HJUserAgent=" + AppContext.getInstance().getUserAgent());
            setCookiesForUrl(domain);
        }

        CookieSyncManager.getInstance().sync();

        if (callback != null) {
            callback.onSyncResult(true);
        }
    }

    /**
     * Like syncAccount but without blanking first or checking the cache: when logged in it always
     * requests a fresh cookie.
     */
    public static void syncAccountWithCallback(final Context context, final AccountSyncCallback callback) {
        if (AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().requestClubAuth(new AccountManagerListener.AccountChangeListener() {
                @Override
                public void onCookieLoaded(String cookieKey, String cookieValue, List<String> domains, long expiryTime) {
                    CookieSyncHelper.writeCookieWithExpiryAndFlag(context, cookieKey, cookieValue, domains, expiryTime, true, callback);
                }

                @Override
                public void onError(int errorCode) {
                    CookieSyncHelper.handleAccountSwitch(context, errorCode, callback);
                }
            });
        } else {
            writeCookie(context, callback);
        }
    }

    /**
     * Removes session cookies, then overwrites the stored account cookie with an empty value on
     * each stored domain, e.g. name "sid" and domains "a.com,b.com" write "sid=" on both. The
     * stored name and domains stay in preferences.
     */
    public static void removeAccountCookie(Context context) {
        if (context == null) {
            return;
        }

        Logger.log("KKK removeAccountCookie");

        CookieSyncManager.createInstance(context);

        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        CookieSyncManager.getInstance().sync();

        // Cookie acceptance is switched on again before the blanking writes below.
        CookieManager.getInstance().setAcceptCookie(true);

        String domain = PreferenceHelper.getInstance(context).getString("js_web_view_domains", "");
        String cookieName = PreferenceHelper.getInstance(context).getString("js_web_view_account_cookie_name", "");
        if (!TextUtils.isEmpty(domain)) {
            String[] domains = domain.split(",");
            for (int i = 0; i < domains.length; i++) {
                CookieManager.getInstance().setCookie(domains[i], cookieName + "=");
            }
        }
    }

    /**
     * Refreshes only when logged in and the auth is no longer valid for this url; the result is
     * only logged.
     */
    public static void refreshClubAuthForNeed(final Context context, final String url) {
        Logger.log("KKK refreshClubAuthForNeed");
        if (AccountManager.getInstance().isLoggedIn() && !ClubAuthManager.getInstance().isAuthValid(url)) {
            Logger.log("KKK clubauth invalid");
            loginWithCallback(context, new AccountSyncAdapter() {
                @Override
                public void onSyncResult(boolean result) {
                    Logger.log("KKK refresh clubAuth when needed finish");
                }
            });
        }
    }

    /**
     * Requests a new cookie whenever the user is logged in, without checking whether the current
     * auth is still valid.
     */
    public static void refreshClubAuthIfNeeded(final Context context, final String url) {
        Logger.log("KKK refreshClubAuthForNeed");
        if (AccountManager.getInstance().isLoggedIn()) {
            Logger.log("KKK clubauth invalid");
            loginWithCallback(context, new AccountSyncAdapter() {
                @Override
                public void onSyncResult(boolean result) {
                    Logger.log("KKK refresh clubAuth when needed finish");
                }
            });
        }
    }

    /**
     * Posts the work to the main looper of the given context, because handleExpiredPage loads a
     * url into the WebView.
     */
    public void handleExpiredUrl(final Context context, final X5HJWebView webView, final String url, final String defaultUrl,
                                 final ActionCallback callback, final AccountSyncAdapter syncAdapter) {
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleExpiredPage(context, webView, url, defaultUrl, callback, syncAdapter);
            }
        });
    }

    private static void handleExpiredPage(final Context context, final X5HJWebView webView, final String url,
                                          final String defaultUrl, final ActionCallback callback, final AccountSyncAdapter syncAdapter) {
        if (context == null || webView == null) {
            return;
        }

        // Only urls containing expiredPageUrl are handled; any other url is left alone.
        if (url != null && url.contains(expiredPageUrl)) {
            // Splits at the first "returnurl=" only, so everything after it is kept, e.g.
            // "...?returnurl=page?a=1" gives "page?a=1"; without the marker returnUrl is empty and
            // defaultUrl is loaded later.
            String[] params = url.split("returnurl=", 2);
            final String returnUrl = params.length > 1 ? params[1] : "";

            AccountManager.getInstance().relogin(new AccountManagerListener.AccountLoginListener() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onAccountReady();
                    }

                    // Order on success: notify the caller, start the cookie sync, then load the
                    // return url, or defaultUrl when it is empty.
                    CookieSyncHelper.syncAccountWithCallback(context, syncAdapter);

                    WebViewHelper.loadUrl(context, webView, TextUtils.isEmpty(returnUrl) ? defaultUrl : returnUrl);
                }

                @Override
                public void onFailure() {
                    ClipboardHelper.show(context, context.getString(com.quavivik.webview.R.string.relogin_failed_tip));
                    AccountManager.getInstance().logout();
                    AccountManager.getInstance().login(context);

                    if (callback != null) {
                        callback.onAccountReady();
                    }

                    // Failure path: blanks the account cookie and resyncs; no url is loaded here.
                    CookieSyncHelper.removeAccountCookie(context);
                    CookieSyncHelper.syncAccountWithCallback(context, syncAdapter);
                }
            });
        }
    }

    /**
     * Copies every entry with a non-empty key and value from the browser-wide cookie provider onto
     * the url, e.g. {"a":"1","b":""} writes only "a=1". It returns without writing when the url is
     * empty, there is no provider or the provider has no cookies.
     */
    private static void setCookiesForUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        CookieConfig.CookieProvider cookiesContainer = X5WebBrowser.getInstance().getCookieProvider();
        if (cookiesContainer == null) {
            return;
        }

        HashMap<String, String> cookies = cookiesContainer.getCookies();
        if (cookies == null || cookies.size() == 0) {
            return;
        }

        for (String key : cookies.keySet()) {
            String value = cookies.get(key);
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            CookieManager.getInstance().setCookie(url, key + "=" + value);
        }
    }
}
