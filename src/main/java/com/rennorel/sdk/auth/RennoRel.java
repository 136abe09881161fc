/*
 * Entry point of an auth SDK. A lazily created singleton checks each request, stores its callback
 * in CallbackDispatcher and delegates to AccountService. init puts version, env and device into
 * SdkConfig and sets a static logger. SuccessRunnable and FailureRunnable reset those three values
 * to 0 after each delivered result, so init is needed again before the next request. Failures
 * found here, and exceptions thrown by AccountService calls, are reported through sendFailure with
 * an empty message.
 */
package com.rennorel.sdk.auth;

import android.content.Context;
import android.text.TextUtils;

import com.rennorel.sdk.auth.core.AccountService;
import com.rennorel.sdk.auth.core.CallbackDispatcher;
import com.rennorel.sdk.auth.util.NetworkUtils;
import com.rennorel.sdk.auth.util.SdkConfig;

public class RennoRel {
    private static final String TAG = "rennorel";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static RennoRel instance = null;
    private Context appContext;
    private AccountService accountService;
    /**
     * Static, so logInfo and logError work without an instance; logging stays silent until init
     * supplies a logger.
     */
    private static Logger logger = null;

    private RennoRel(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an activity.
        appContext = context.getApplicationContext();
        accountService = AccountService.getInstance();
    }

    public static RennoRel getInstance(Context context) {

        // The context only matters on the first call; later calls return the existing instance.
        if (instance == null) {
            synchronized (RennoRel.class) {
                if (instance == null) {
                    instance = new RennoRel(context);
                }
            }
        }

        return instance;
    }

    public static void logInfo(String message) {
        if (logger != null) {
            // Appending "" turns a null message into the text "null".
            logger.info(TAG, message + "");
        }
    }

    public static void logError(String message, Throwable t) {
        if (logger != null) {
            logger.error(TAG, message + "", t);
        }
    }

    private boolean checkRequest(String appid, String appkey, ResultCallback callback) {

        // With no callback there is nowhere to report, so the request is dropped without any
        // result.
        if (appContext == null || callback == null) {
            return false;
        }

        // The callback is stored before the remaining checks so that their failures reach it.
        CallbackDispatcher.getInstance().setCallback(callback);

        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            CallbackDispatcher.getInstance().sendFailure("");
            return false;
        }

        if (TextUtils.isEmpty(appid)) {
            CallbackDispatcher.getInstance().sendFailure("");
            return false;
        }

        if (TextUtils.isEmpty(appkey)) {
            CallbackDispatcher.getInstance().sendFailure("");
            return false;
        }

        return true;

    }

    /*
       初始化方法，设置与接口相关的几个参数
     */
    public void init(int ver, int env, int device, Logger logger) {
        SdkConfig.setVersion(ver);
        SdkConfig.setEnv(env);
        SdkConfig.setDevice(device);
        RennoRel.logger = logger;
    }

    /*
       登录方法，包括验证和取号逻辑
     */
    public void login(String appid, String appkey, ResultCallback callback) {

        if (!checkRequest(appid, appkey, callback)) {
            return;
        }

        try {
            accountService.login(appContext, appid, appkey);
        } catch (Exception e) {
            logError("login error!", e);
            CallbackDispatcher.getInstance().sendFailure("");
        }

    }

    /*
        验证流程，为外部应用获取登录token
     */
    public void getLoginToken(String appid, String appkey, String phonenum, ResultCallback callback) {

        if (!checkRequest(appid, appkey, callback)) {
            return;
        }

        // Checked after checkRequest, which has already stored the callback that receives this
        // failure.
        if (TextUtils.isEmpty(phonenum)) {
            CallbackDispatcher.getInstance().sendFailure("");
            return;
        }

        try {
            accountService.getLoginToken(appContext, appid, appkey, phonenum);
        } catch (Exception e) {
            logError("getLoginToken error!", e);
            CallbackDispatcher.getInstance().sendFailure("");
        }

    }

    /*
       取号流程，外部应用可以单独获取取号结果
     */
    public void getAccessCode(String appid, String appkey, ResultCallback callback) {
        if (!checkRequest(appid, appkey, callback)) {
            return;
        }

        try {
            accountService.getAccessCode(appContext, appid, appkey);
        } catch (Exception e) {
            logError("getAccessCode error!", e);
            CallbackDispatcher.getInstance().sendFailure("");
        }
    }

    /*
       根据accesscode查询用户手机号
     */
    public void getLoginPhone(String appid, String appkey, ResultCallback callback) {
        if (!checkRequest(appid, appkey, callback)) {
            return;
        }

        try {
            accountService.getLoginPhone(appContext, appid, appkey);
        } catch (Exception e) {
            logError("getLoginPhone error!", e);
            CallbackDispatcher.getInstance().sendFailure("");
        }
    }

}
