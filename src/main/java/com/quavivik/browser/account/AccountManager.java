/*
 * Adapts the account SDK's own AccountManager, which is referenced by full name because it shares
 * this class's simple name, for the web layer. The singleton registers one observer when it is
 * built and passes each login and logout on to the registered listeners. requestClubAuth answers
 * at once from the current state. relogin calls the refresh-token API, saves any new tokens, and
 * reports only to the listener it was given.
 */
package com.quavivik.browser.account;

import android.content.Context;

import com.quavivik.account.HJAccountSDK;
import com.quavivik.account.api.AccountSDKAPI;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.api.model.req.RefreshTokenRequest;
import com.quavivik.account.api.model.resp.RefreshTokenResponse;
import com.quavivik.framework.app.AppContext;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网页侧看到的账号：登录状态与令牌取自账号 SDK 的 AccountManager，并为网页提供登录 cookie、
 * 令牌失效后的刷新（relogin）和登录/登出通知
 */
public class AccountManager {

    /**
     * 登录失效（access token 无效）时账号服务的错误码
     */
    private static final int EXPIRED_ERROR_CODE = 50000;
    /**
     * Cookie name that requestClubAuth hands to the listener.
     */
    public static final String CLUB_AUTH_COOKIE = "ClubAuth";
    /**
     * 登录 cookie 写入的域名与有效期
     */
    private static final List<String> CLUB_AUTH_DOMAINS = Arrays.asList(".account-center.example", ".pass.example");
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day.
     */
    private static final long CLUB_AUTH_VALID_MS = 24 * 60 * 60 * 1000L;

    private static final AccountManager sInstance = new AccountManager();

    /**
     * Copy-on-write, so listeners may register while an event is being delivered; each delivery
     * iterates over a snapshot.
     */
    private final List<AccountManagerListener.AccountLoginListener> mLoginListeners = new CopyOnWriteArrayList<>();

    private AccountManager() {
        com.quavivik.account.AccountManager.instance().registerAccountObserver(new com.quavivik.account.AccountManager.AccountObserver() {
            @Override
            public void onLogout() {
                for (AccountManagerListener.AccountLoginListener listener : mLoginListeners) {
                    listener.onLogout();
                }
            }

            @Override
            public void onLogin(UserInfo userInfo) {
                for (AccountManagerListener.AccountLoginListener listener : mLoginListeners) {
                    listener.onLogin();
                }
            }

            // Profile changes are not passed on to the listeners.
            @Override
            public void onModifyAccount(UserInfo userInfo) {
            }
        });
    }

    public static AccountManager getInstance() {
        return sInstance;
    }

    public boolean isLoggedIn() {
        return com.quavivik.account.AccountManager.instance().isLogin();
    }

    public String getAccessToken() {
        return com.quavivik.account.AccountManager.instance().getUserToken();
    }

    /**
     * Returns the same value as getAccessToken.
     */
    public String getToken() {
        return getAccessToken();
    }

    public int getExpiredErrorCode() {
        return EXPIRED_ERROR_CODE;
    }

    /**
     * 打开登录页
     */
    public void login(Context context) {
        HJAccountSDK.startLogin(context);
    }

    public void logout() {
        com.quavivik.account.AccountManager.instance().logout(AppContext.getInstance().getContext());
    }

    /**
     * 之后每次登录、登出都通知 listener
     */
    public void registerLoginListener(AccountManagerListener.AccountLoginListener listener) {
        mLoginListeners.add(listener);
    }

    /**
     * 登录 cookie：值为当前的 access token；未登录时回调登录失效的错误码
     */
    public void requestClubAuth(AccountManagerListener.AccountChangeListener listener) {
        // Example: logged in at time 1,000,000 ms gives an expiry of 87,400,000 ms; when logged
        // out, the listener gets the expired code instead. Both answers come synchronously on the
        // caller's thread.
        if (isLoggedIn()) {
            listener.onAccountChanged(CLUB_AUTH_COOKIE, getAccessToken(), CLUB_AUTH_DOMAINS,
                    System.currentTimeMillis() + CLUB_AUTH_VALID_MS);
        } else {
            listener.onTokenChanged(EXPIRED_ERROR_CODE);
        }
    }

    /**
     * 令牌失效后用 refresh token 换新令牌：成功则保存新令牌并回调 onLogin，否则（含未登录）回调 onLogout
     */
    public void relogin(final AccountManagerListener.AccountLoginListener listener) {
        final UserInfo userInfo = com.quavivik.account.AccountManager.instance().getUserInfo();
        // With no stored user there is no refresh token, so the listener is answered at once.
        if (userInfo == null) {
            listener.onLogout();
            return;
        }
        AccountSDKAPI.getInstance().refreshToken(AppContext.getInstance().getContext(),
                new RefreshTokenRequest(userInfo.getRefreshToken()), new RestVolleyCallback<RefreshTokenResponse>() {
                    @Override
                    public void onSuccess(int statusCode, RefreshTokenResponse data, Map<String, String> headers, boolean fromCache, long elapsedMs, String requestUrl) {
                        // Success needs a body, status 0 and data; anything else is treated like a
                        // failed request.
                        if (data == null || data.getStatus() != 0 || data.getData() == null) {
                            listener.onLogout();
                            return;
                        }
                        // Both tokens are replaced on the same UserInfo and saved before onLogin,
                        // so the listener runs after the update.
                        userInfo.setAccessToken(data.getData().getAccessToken());
                        userInfo.setRefreshToken(data.getData().getRefreshToken());
                        com.quavivik.account.AccountManager.instance().updateUserInfo(userInfo);
                        listener.onLogin();
                    }

                    @Override
                    public void onFail(int statusCode, RefreshTokenResponse data, Map<String, String> headers, boolean fromCache, long elapsedMs, String requestUrl) {
                        // Any failed request is reported as onLogout.
                        listener.onLogout();
                    }
                });
    }
}
