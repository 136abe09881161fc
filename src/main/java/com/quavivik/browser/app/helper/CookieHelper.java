/*
 * Keeps the WebView cookie store in step with the app's login state. When logged in,
 * syncAccountCookie and syncCookies write the saved or freshly requested account cookie to each
 * account domain. When logged out, they write only the user-agent and provider cookies to the
 * default suffixes. writeAccountCookies saves the token, domains, cookie name, value and expiry in
 * preferences, and the next sync and clearAccountCookie read them back. A token-changed answer
 * leads to refreshAccountIfChanged, which logs in again and resyncs or logs out and clears.
 * handleExpiredPage recognises the session-expired page, logs in again and loads the page named in
 * returnurl.
 */
package com.quavivik.browser.app.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.quavivik.browser.BrowserManager;
import com.quavivik.browser.ClubAuthManager;
import com.quavivik.browser.R;
import com.quavivik.browser.account.AccountManager;
import com.quavivik.browser.account.AccountManagerListener;
import com.quavivik.browser.cookie.CookieConfig;
import com.quavivik.browser.helper.WebViewUtils;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.ClipboardHelper;
import com.quavivik.common.util.Logger;
import com.quavivik.framework.app.AppContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CookieHelper extends JsWebViewConfig {

    public static void syncAccountCookie(final Context context, final AccountSyncAdapter cookieSyncCallback) {
        Logger.debug("KKK -> syncAccount ");

        // 清掉登录相关的cookie
        clearAccountCookie(context);

        // When logged in, the saved values are reused only if the auth check passes and the stored
        // token equals the current one; otherwise club auth is requested again, and that answer is
        // written and saved.
        if (AccountManager.getInstance().isLoggedIn()) {
            String previousDomain = PreferenceHelper.getInstance(context).getString(domainsKey, "");
            String previousCookieName = PreferenceHelper.getInstance(context).getString(accountCookieNameKey, "");
            String previousToken = PreferenceHelper.getInstance(context).getString(tokenKey, "");
            String previousCookieValue = PreferenceHelper.getInstance(context).getString(accountCookieValueKey, "");
            Long cookieExpireAt = PreferenceHelper.getInstance(context).getLong(accountCookieExpireAtKey, 0l);

            Logger.debug("KKK previousDomain: " + previousDomain + " previousCookieName: " + previousCookieName);

            // The saved domains form one separator-joined string; ".a.example,.b.example" becomes
            // two entries.
            String[] domains = previousDomain.split(domainSeparator);
            List<String> cookieDomains = new ArrayList<String>();
            Collections.addAll(cookieDomains, domains);

            String currentToken = AccountManager.getInstance().getToken();
            // In the reuse branch below the tokens are equal, so valueChanged is false there and
            // the callback hears no reload is needed; an onAccountChanged answer on the request
            // path reports true instead.
            boolean valueChanged = !TextUtils.equals(previousToken, currentToken);

            // 如果还是上次的token 沿用上次的cookie
            if (ClubAuthManager.getInstance().isAuthValid("check_in_load_url") &&
                    TextUtils.equals(previousToken, currentToken)) {
                writeAccountCookies(context, previousCookieName, previousCookieValue, cookieDomains,
                        cookieExpireAt.longValue(), valueChanged, cookieSyncCallback);
            } else {
                requestAccountSync(context, cookieSyncCallback);
            }
        } else {
            writeDefaultCookies(context, cookieSyncCallback);
        }
    }

    private static void requestAccountSync(final Context context, final AccountSyncAdapter cookieSyncCallback) {
        // Both answers arrive asynchronously: onAccountChanged carries the cookie to write, and
        // onTokenChanged passes its version on to refreshAccountIfChanged.
        AccountManager.getInstance().requestClubAuth(new AccountManagerListener.AccountChangeListener() {
            @Override
            public void onAccountChanged(String accountCookieName, String accountCookieValue,
                                         List<String> domains, long expireAt) {
                writeAccountCookie(context, accountCookieName, accountCookieValue, domains, expireAt,
                        cookieSyncCallback);
            }

            @Override
            public void onTokenChanged(int version) {
                refreshAccountIfChanged(context, version, cookieSyncCallback);
            }
        });
    }

    private static void writeAccountCookie(Context context, final String accountCookieName,
                                           final String accountCookieValue, List<String> domains, long cookieExpireAt,
                                           final AccountSyncCallback cookieSyncCallback) {
        // A freshly requested cookie always counts as changed, so the callback receives true.
        writeAccountCookies(context, accountCookieName, accountCookieValue, domains, cookieExpireAt, true,
                cookieSyncCallback);
    }

    private static void writeAccountCookies(Context context, final String accountCookieName,
                                            final String accountCookieValue, List<String> domains, long cookieExpireAt,
                                            boolean valueChanged, final AccountSyncCallback cookieSyncCallback) {
        if (context == null) {
            return;
        }

        Logger.debug("KKK -> clubauth cookie: " + accountCookieName + ": " + domains + ": " + cookieExpireAt);

        String cookieDomains = "";

        // CookieSyncManager.getInstance requires createInstance to have been called first; cookie
        // acceptance is switched on before any write.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().setAcceptCookie(true);
        // Each domain gets the account cookie, the user-agent cookie and the provider's extra
        // cookies. The domains are joined with the separator for storage, so [".a", ".b"] is saved
        // as ".a,.b".
        for (int i = 0, max = domains.size(); i < max; i++) {
            CookieManager.getInstance().setCookie(domains.get(i), accountCookieName + "=" + accountCookieValue);
            CookieManager.getInstance().setCookie(domains.get(i),
                    userAgentHeader + "=" + AppContext.getInstance().getUserAgent());
            setExtraCookies(domains.get(i));

            cookieDomains += domains.get(i);

            if (i < domains.size() - 1) {
                cookieDomains += domainSeparator;
            }
        }
        CookieSyncManager.getInstance().sync();

        if (cookieSyncCallback != null) {
            // The callback runs after the sync but before the values are persisted, so code it
            // runs synchronously still sees the previous preferences.
            cookieSyncCallback.onSyncResult(valueChanged);
        }

        // 记录cookie过期时间
        ClubAuthManager.getInstance().setCookieExpiry(cookieExpireAt);

        // 写好的cookie保存起来
        PreferenceHelper.getInstance(context).putString(tokenKey, AccountManager.getInstance().getToken());
        // Together with the token saved just before, these let the next syncAccountCookie reuse
        // this cookie, and let clearAccountCookie and matchesSavedDomain find its domains.
        PreferenceHelper.getInstance(context).putString(domainsKey, cookieDomains);
        PreferenceHelper.getInstance(context).putString(accountCookieNameKey, accountCookieName);
        PreferenceHelper.getInstance(context).putString(accountCookieValueKey, accountCookieValue);
        PreferenceHelper.getInstance(context).putLong(accountCookieExpireAtKey, cookieExpireAt);
    }

    public static void refreshAccountIfChanged(final Context context, int expectedVersion,
                                               final AccountSyncCallback cookieSyncCallback) {
        // getExpiredErrorCode is compared with the version from onTokenChanged. Only a match
        // starts a new login; any other value just reports true to the callback.
        int currentVersion = AccountManager.getInstance().getExpiredErrorCode();

        if (currentVersion == expectedVersion) {
            AccountManager.getInstance().relogin(new AccountManagerListener.AccountLoginListener() {

                @Override
                public void onLogin() {
                    // A successful login starts a full cookie sync, which requests club auth
                    // again.
                    syncCookies(context, cookieSyncCallback);
                }

                @Override
                public void onLogout() {
                    // Shows the login-expired message, logs out and removes the account cookie;
                    // unlike handleExpiredPage, it neither resyncs nor calls the callback.
                    if (context == null) {
                        return;
                    }

                    ClipboardHelper.show(context,
                            context.getString(com.quavivik.resource.R.string.login_expired));

                    AccountManager.getInstance().logout();

                    clearAccountCookie(context);
                }
            });
        } else {
            if (cookieSyncCallback != null) {
                cookieSyncCallback.onSyncResult(true);
            }
        }
    }

    /**
     * 写入默认的cookie 即未登录的状态　包括公用的UA和一些只与平台有关的cookie
     */
    private static void writeDefaultCookies(Context context, final AccountSyncCallback cookieSyncCallback) {
        if (context == null) {
            return;
        }

        Logger.debug("writeCookie");
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().setAcceptCookie(true);
        // No account cookie is written here: each default suffix gets only the user-agent cookie
        // and the provider's extras, and the callback receives true.
        for (String suffix : domainSuffixes) {
            CookieManager.getInstance().setCookie(suffix,
                    userAgentHeader + "=" + AppContext.getInstance().getUserAgent());
            setExtraCookies(suffix);
        }
        CookieSyncManager.getInstance().sync();

        if (cookieSyncCallback != null) {
            cookieSyncCallback.onSyncResult(true);
        }
    }

    public static void syncCookies(final Context context, final AccountSyncCallback cookieSyncCallback) {
        // Makes the same request as requestAccountSync when logged in, but without first clearing
        // or reusing the saved cookie.
        if (AccountManager.getInstance().isLoggedIn()) {
            // 获取登录相关的cookie
            AccountManager.getInstance().requestClubAuth(new AccountManagerListener.AccountChangeListener() {
                @Override
                public void onAccountChanged(String accountCookieName, String accountCookieValue,
                                             List<String> domains, long expireAt) {
                    writeAccountCookie(context, accountCookieName, accountCookieValue, domains, expireAt,
                            cookieSyncCallback);
                }

                @Override
                public void onTokenChanged(int version) {
                    refreshAccountIfChanged(context, version, cookieSyncCallback);
                }
            });
        } else {
            writeDefaultCookies(context, cookieSyncCallback);
        }
    }

    /**
     * 清除保存的几个domain的登录相关cookie
     */
    public static void clearAccountCookie(Context context) {
        if (context == null) {
            return;
        }
        Logger.debug("KKK removeAccountCookie");
        // removeSessionCookie drops cookies that have no expiry; the saved account cookie, which
        // may have one, is handled by the loop below.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        CookieSyncManager.getInstance().sync();
        CookieManager.getInstance().setAcceptCookie(true);

        String previousDomain = PreferenceHelper.getInstance(context).getString(domainsKey, "");
        String previousCookieName = PreferenceHelper.getInstance(context).getString(accountCookieNameKey, "");
        // The saved preferences stay in place, so the next sync can still compare tokens and
        // domains.
        if (!TextUtils.isEmpty(previousDomain)) {
            String[] domains = previousDomain.split(domainSeparator);
            for (int i = 0; i < domains.length; i++) {
                // 置空即为删除
                CookieManager.getInstance().setCookie(domains[i], previousCookieName + "=");
            }
        }
    }

    public static void refreshClubAuthIfInvalid(final Context aContext, String url) {

        // 登录过 并且url没通过校验
        if (!AccountManager.getInstance().isLoggedIn() || ClubAuthManager.getInstance().isAuthValid(url)) {
            return;
        } else {
            // 重新同步一次cookie
            Logger.debug("KKK clubauth invalid");
            // The adapter only logs, so the refreshed cookies apply to later loads and the current
            // page is not reloaded.
            requestAccountSync(aContext, new AccountSyncAdapter() {
                @Override
                public void onSyncResult(boolean reload) {
                    Logger.debug("KKK refresh clubAuth when needed finish");
                }
            });
        }
    }

    /**
     * 切回主线程处理会话过期页面
     *
     * @param defaultReturnUrl            传参里的returnUrl为""时用的默认返回页
     * @param preClearReceivedCookiesHook 清cookie回调钩子
     */
    public void postLoadCookies(final Context context, final WebView webView, final String url,
                                final String defaultReturnUrl, final ActionCallback preClearReceivedCookiesHook,
                                final AccountSyncAdapter afterSyncCookiesHook) {
        // context must be non-null here, because its main looper is read before
        // handleExpiredPage's null checks run; the page handling then runs on the main thread.
        Handler handler = new Handler(context.getMainLooper());
        // 切回到主线程
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleExpiredPage(context, webView, url, defaultReturnUrl, preClearReceivedCookiesHook,
                        afterSyncCookiesHook);
            }
        });
    }

    public static void handleExpiredPage(final Context context, final WebView webView, String url,
                                         final String defaultReturnUrl, final ActionCallback preClearReceivedCookiesHook,
                                         final AccountSyncAdapter afterSyncCookiesHook) {
        if (context == null || webView == null) {
            return;
        }

        // 会话过期页面的处理
        if (url == null || !isExpiredPage(url)) {
            return;
        }
        final String returnUrl;
        String[] infos = url.split("returnurl=", 2);
        if (infos.length > 1) {
            returnUrl = infos[1];
        } else {
            returnUrl = "";
        }
        // On login the hook runs first, then syncCookies starts and the return page loads right
        // away, without waiting for the sync callback.
        AccountManager.getInstance().relogin(new AccountManagerListener.AccountLoginListener() {
            @Override
            public void onLogin() {
                if (preClearReceivedCookiesHook != null) {
                    preClearReceivedCookiesHook.onAccountReady();
                }
                syncCookies(context, afterSyncCookiesHook);
                WebViewUtils.loadUrlWithHeaders(context, webView,
                        TextUtils.isEmpty(returnUrl) ? defaultReturnUrl : returnUrl);
            }

            @Override
            public void onLogout() {
                ClipboardHelper.show(context, context.getString(R.string.login_expired));

                AccountManager.getInstance().logout();

                // As on login, the hook runs first. The saved account cookie is cleared before
                // syncCookies, which checks isLoggedIn again after the logout above and writes
                // the default cookies.
                if (preClearReceivedCookiesHook != null) {
                    preClearReceivedCookiesHook.onAccountReady();
                }
                clearAccountCookie(context);

                syncCookies(context, afterSyncCookiesHook);
            }

        });
    }

    private static boolean isExpiredPage(String url) {
        // expiredPageUrl is split at its first slash into host "pass.example" and path
        // "/m/expired.aspx"; the query string of the page is not compared.
        int slash = expiredPageUrl.indexOf('/');
        String expectedHost = expiredPageUrl.substring(0, slash);
        String expectedPath = expiredPageUrl.substring(slash);
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        if (host == null || path == null) {
            return false;
        }
        // The host matches exactly or as a subdomain, such as "m.pass.example", but not
        // "xpass.example"; host and path compare case-insensitively.
        boolean hostMatches = host.equalsIgnoreCase(expectedHost)
                || host.toLowerCase().endsWith("." + expectedHost.toLowerCase());
        return hostMatches && path.equalsIgnoreCase(expectedPath);
    }

    /**
     * Copies every non-empty key/value pair from the browser's cookie provider onto the domain as
     * "key=value". Nothing is written for an empty domain, a missing provider or an empty map.
     */
    private static void setExtraCookies(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return;
        }

        CookieConfig.CookieProvider helper = BrowserManager.getInstance()
                .getCookieProvider();
        if (helper == null) {
            return;
        }

        HashMap<String, String> cookies = helper.getCookies();
        if (cookies == null || cookies.size() == 0) {
            return;
        }

        Iterator<String> keys = cookies.keySet().iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            String value = (String) cookies.get(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                CookieManager.getInstance().setCookie(domain, key + "=" + value);
            }
        }
    }
}
