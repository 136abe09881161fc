/*
 * Bridges the account SDK to the rest of the app. The single instance registers an observer with
 * AccountManager when first created; on login it writes the user to PushRegistry, sends login and
 * refresh broadcasts and calls each AccountCallback, and on logout it clears PushRegistry,
 * broadcasts and notifies callbacks. Listeners live in a static copy-on-write list, so a callback
 * may add or remove listeners during notification. It also forwards login, registration and logout
 * requests to the SDK and reads profile fields of the current user.
 */
package com.quavivik.syllabary.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavivik.account.AccountManager;
import com.quavivik.account.HJAccountSDK;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.syllabary.MainApplication;

import java.util.concurrent.CopyOnWriteArrayList;

public class AccountHelper {
    private static AccountHelper instance;
    private static CopyOnWriteArrayList<AccountCallback> listeners = new CopyOnWriteArrayList<AccountCallback>();
    private AccountManager.AccountObserver accountObserver = new AccountManager.AccountObserver() {

        @Override
        public void onLogout() {
            // Preferences are cleared before broadcasting so receivers that read PushRegistry
            // already see the logged-out state.
            clearLoginPrefs();
            sendLogoutBroadcast();
            notifyListeners(false, null);
        }

        @Override
        public void onLogin(UserInfo userInfo) {
            // Stored before the broadcasts so receivers read the new user; the numeric user id is
            // turned into a string by concatenation.
            PushRegistry.saveLogin(
                    MainApplication.getInstance(),
                    userInfo.getUserName(),
                    userInfo.getNickName(),
                    userInfo.getUserId() + "",
                    "",
                    userInfo.getAccessToken(),
                    userInfo.getRefreshToken());
            sendLoginBroadcast();
            sendRefreshUserDataBroadcast();
            notifyListeners(true, userInfo);
        }

        @Override
        public void onModifyAccount(UserInfo userInfo) {
            if (userInfo == null){
                return;
            }
            // Only a non-empty avatar triggers the personal-center refresh; other changes are
            // ignored.
            if (!TextUtils.isEmpty(userInfo.getAvatar())){
                Intent intent = new Intent(AccountConstants.ACTION_REFRESH_PERSONAL_CENTER);
                MainApplication.getInstance().sendBroadcast(intent);
            }
        }
    };

    private AccountHelper() {
        registerObserver();
    }

    /**
     * Synchronized lazy creation keeps one instance, so this class registers its observer with
     * AccountManager once.
     */
    public static synchronized AccountHelper getInstance() {
        if (instance == null) {
            instance = new AccountHelper();
        }
        return instance;
    }

    public void clearLoginPrefs() {
        PushRegistry.clearLoginInfo(MainApplication.getInstance());
    }

    private void registerObserver() {
        AccountManager.instance().registerAccountObserver(accountObserver);
    }

    private void sendLogoutBroadcast() {
        MainApplication.getInstance().sendBroadcast(new Intent(AccountConstants.ACTION_LOGIN_OUT));
    }

    private void sendLoginBroadcast() {
        MainApplication.getInstance().sendBroadcast(new Intent(AccountConstants.ACTION_LOGIN));
    }

    private void sendRefreshUserDataBroadcast() {
        MainApplication.getInstance().sendBroadcast(new Intent(AccountConstants.ACTION_REFRESH_USER_DATA));
    }

    public void logout2() {
        AccountManager.instance().logout(MainApplication.getInstance());
    }

    public void startLogin(Context context) {
        HJAccountSDK.startLogin(context);
    }

    public void startRegister(Context context) {
        HJAccountSDK.startRegister(context);
    }

    public void addListener(com.quavivik.syllabary.login.AccountCallback listener) {
        // A listener already present by equals is not added again, so it is never notified twice
        // per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(com.quavivik.syllabary.login.AccountCallback listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public String getAvatar2() {
        AccountManager am = AccountManager.instance();
        // Returns null when AccountManager has no user info; the nickname and username getters
        // follow the same rule.
        if (am != null && am.getUserInfo() != null) {
            return am.getUserInfo().getAvatar();
        }
        return null;
    }

    public String getNickName2() {
        AccountManager am = AccountManager.instance();
        if (am != null && am.getUserInfo() != null) {
            return am.getUserInfo().getNickName();
        }
        return null;
    }

    public String getUserName2() {
        AccountManager am = AccountManager.instance();
        if (am != null && am.getUserInfo() != null) {
            return am.getUserInfo().getUserName();
        }
        return null;
    }

    private void notifyListeners(boolean isLogin, UserInfo userInfo) {
        if (listeners.size() > 0) {
            for (AccountCallback listener : listeners) {
                if (isLogin) {
                    listener.onLogin(userInfo);
                } else {
                    listener.onLogout();
                }
            }
        }
    }
}
