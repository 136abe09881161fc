/*
 * Keeps the signed-in user in memory and in a private SharedPreferences file as Gson JSON, so
 * login survives a restart, and tells registered observers about login, profile changes and
 * logout. The stored user is read lazily on the first getUserInfo call. login, updateUserInfo and
 * logout all go through save, which sets the cached value and the loaded flag before writing, so
 * later reads do not go back to storage. It also holds a per-launch login page option and a
 * listener for when the login page finishes.
 */
package com.quavivik.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quavivik.account.api.model.UserInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 登录状态：保存当前用户（存于 SharedPreferences，重启后仍在），通知登录、登出、资料修改的观察者
 */
public class AccountManager {

    private static final String PREF_NAME = "hj_account_user";
    private static final String KEY_USER = "user_info";
    /**
     * 登录页所在的离线包
     */
    private static final String OFFLINE_PACKAGE_NAME = "account";

    /**
     * Eager singleton; all state below is shared by every caller of instance().
     */
    private static final AccountManager sInstance = new AccountManager();

    /**
     * Copy-on-write list, so observers can register while a notification loop runs without a
     * ConcurrentModificationException; each loop walks a snapshot.
     */
    private final List<AccountObserver> mObservers = new CopyOnWriteArrayList<>();
    private UserInfo mUserInfo;
    /**
     * True once mUserInfo reflects storage, including when nothing is stored and mUserInfo is
     * null; without it a logged-out state would reread preferences on every call.
     */
    private boolean mLoaded;
    private AccountOption mTemporaryOption;
    private OnLoginPageFinishListener mOnLoginPageFinishListener;

    public static AccountManager instance() {
        return sInstance;
    }

    public synchronized UserInfo getUserInfo() {
        // Synchronized like save, so a lazy load cannot overwrite a value that save has just set.
        if (!mLoaded) {
            String json = prefs().getString(KEY_USER, null);
            // A missing key yields null, which the getters below treat as logged out.
            mUserInfo = json == null ? null : new Gson().fromJson(json, UserInfo.class);
            mLoaded = true;
        }
        return mUserInfo;
    }

    public boolean isLogin() {
        // Logged in means a non-empty access token; a stored user whose token is null or "" counts
        // as logged out.
        return !TextUtils.isEmpty(getUserToken());
    }

    /**
     * 未登录为空串
     */
    public String getUserToken() {
        UserInfo userInfo = getUserInfo();
        return userInfo == null || userInfo.getAccessToken() == null ? "" : userInfo.getAccessToken();
    }

    /**
     * 未登录为 0
     */
    public long getUserId() {
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? 0 : userInfo.getUserId();
    }

    /**
     * 登录成功：保存用户并通知观察者与 SDK 的登录完成监听
     */
    public void login(UserInfo userInfo) {
        // Saved first so listeners that call getUserInfo or isLogin see the new user; the SDK
        // listener then runs before the observers.
        save(userInfo);
        HJAccountSDK.OnLoginCompleteListener listener = HJAccountSDK.getInstance().getOnLoginCompleteListener();
        if (listener != null) {
            listener.onLoginComplete(userInfo);
        }
        for (AccountObserver observer : mObservers) {
            observer.onLogin(userInfo);
        }
    }

    public void updateUserInfo(UserInfo userInfo) {
        save(userInfo);
        for (AccountObserver observer : mObservers) {
            observer.onModifyAccount(userInfo);
        }
    }

    public void logout(Context context) {
        save(null);
        for (AccountObserver observer : mObservers) {
            observer.onLogout();
        }
    }

    private synchronized void save(UserInfo userInfo) {
        mUserInfo = userInfo;
        mLoaded = true;
        // commit writes synchronously on the calling thread, so the data is stored before
        // observers are notified; the cache is set first, so readers see the new value even if the
        // write fails.
        prefs().edit().putString(KEY_USER, userInfo == null ? null : new Gson().toJson(userInfo)).commit();
    }

    private SharedPreferences prefs() {
        // The Context comes from AccountRunTime, so it must be available before any call that
        // reaches preferences.
        return AccountRunTime.instance().getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void registerAccountObserver(AccountObserver observer) {
        // Registering the same observer twice (by equals) adds it once.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }


    public AccountOption getTemporaryOption() {
        return mTemporaryOption;
    }

    /**
     * While set, this option replaces the SDK default in HJAccountSDK.getAccountOption until
     * clearTemporaryOption runs.
     */
    public void setTemporaryOption(AccountOption option) {
        mTemporaryOption = option;
    }

    public void clearTemporaryOption() {
        mTemporaryOption = null;
    }

    public String getOfflinePackageName() {
        return OFFLINE_PACKAGE_NAME;
    }

    public OnLoginPageFinishListener getOnLoginPageFinishListener() {
        return mOnLoginPageFinishListener;
    }

    void setOnLoginPageFinishListener(OnLoginPageFinishListener listener) {
        mOnLoginPageFinishListener = listener;
    }

    public interface AccountObserver {
        void onLogout();

        void onLogin(UserInfo userInfo);

        void onModifyAccount(UserInfo userInfo);
    }

    public interface OnLoginPageFinishListener {
        void onFinish();
    }
}
