/*
 * Two callback interfaces whose methods all have default bodies, so an implementer overrides only
 * the methods it needs.
 */
package com.quavivik.browser.account;

import java.util.List;

/**
 * 网页侧的账号回调。每个接口的两组方法名指同一件事（onAccountChanged 即 onCookieLoaded，
 * onTokenChanged 即 onError，onLogin 即 onSuccess，onLogout 即 onFailure）：实现其中一组即可，
 * AccountManager 调第一组，默认转给第二组。
 */
public interface AccountManagerListener {

    interface AccountChangeListener {
        /**
         * 取得账号 cookie：名、值、写入的域名、过期时间（毫秒）
         */
        default void onAccountChanged(String name, String value, List<String> domains, long expireAt) {
            // Overriding onAccountChanged replaces this forwarding, so onCookieLoaded is then no
            // longer reached through it.
            onCookieLoaded(name, value, domains, expireAt);
        }

        /**
         * 取 cookie 失败，code 为错误码（登录失效时为 AccountManager.getExpiredErrorCode()）
         */
        default void onTokenChanged(int code) {
            onError(code);
        }

        default void onCookieLoaded(String name, String value, List<String> domains, long expireAt) {
        }

        default void onError(int code) {
        }
    }

    interface AccountLoginListener {
        /**
         * A listener that overrides nothing ignores every result, because each default either
         * forwards or does nothing.
         */
        default void onLogin() {
            onSuccess();
        }

        default void onLogout() {
            onFailure();
        }

        default void onSuccess() {
        }

        default void onFailure() {
        }
    }
}
