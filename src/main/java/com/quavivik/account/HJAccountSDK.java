/*
 * Entry point of the account SDK: opens the login activity and keeps the default login option and
 * SDK-wide listeners on a singleton. AccountManager reads the login-complete listener after a
 * successful login. The login page finish listener is handed to AccountManager rather than kept
 * here.
 */
package com.quavivik.account;

import android.content.Context;

import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.app.LoginActivity;

/**
 * 账号 SDK 入口：打开登录页，保存登录选项与登录过程的监听
 */
public class HJAccountSDK {

    private static final HJAccountSDK sInstance = new HJAccountSDK();

    /**
     * Built once with every builder default; used whenever no temporary option is set.
     */
    private final AccountOption mAccountOption = new AccountOption.AccountOptionBuilder().build();
    private OnLoginCompleteListener mOnLoginCompleteListener;
    private OnAccountEventListener mOnAccountEventListener;

    public static HJAccountSDK getInstance() {
        return sInstance;
    }

    public static void startLogin(Context context) {
        // startLogin and startRegister both open this same activity.
        LoginActivity.start(context);
    }

    /**
     * 注册在登录页内完成，与登录打开同一页面
     */
    public static void startRegister(Context context) {
        LoginActivity.start(context);
    }

    /**
     * 本次打开登录页时设置的临时选项优先，否则为 SDK 的默认选项
     */
    public AccountOption getAccountOption() {
        AccountOption temporary = AccountManager.instance().getTemporaryOption();
        return temporary != null ? temporary : mAccountOption;
    }

    public void setOnLoginCompleteListener(OnLoginCompleteListener listener) {
        mOnLoginCompleteListener = listener;
    }

    /**
     * Package-private, so only classes in this package, such as AccountManager.login, can read it.
     */
    OnLoginCompleteListener getOnLoginCompleteListener() {
        return mOnLoginCompleteListener;
    }

    public void setOnLoginActivityFinishListener(AccountManager.OnLoginPageFinishListener listener) {
        // Stored on AccountManager, which exposes it through getOnLoginPageFinishListener.
        AccountManager.instance().setOnLoginPageFinishListener(listener);
    }

    public OnAccountEventListener getOnAccountEventListener() {
        return mOnAccountEventListener;
    }

    public void setOnAccountEventListener(OnAccountEventListener listener) {
        mOnAccountEventListener = listener;
    }

    public interface OnLoginCompleteListener {
        void onLoginComplete(UserInfo userInfo);
    }

    /**
     * 登录页内网页发出的事件名
     */
    public interface OnAccountEventListener {
        void onEvent(String eventName);
    }
}
