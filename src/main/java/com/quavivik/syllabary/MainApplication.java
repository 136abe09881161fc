/*
 * Application subclass that keeps a static reference to itself and runs the app-wide setup in
 * onCreate. The instance field is set first, so the static getters work for code called during the
 * rest of setup. AppContext.init runs before the DSPSDK line, which reads the channel and user
 * agent back from AppContext. The callback map is static for the whole process, and getCallbackMap
 * and getCallBackModels return the same map object.
 */
package com.quavivik.syllabary;

import android.app.Application;
import android.content.Context;

import com.quavivik.account.api.model.UserInfo;
import com.quavivik.bisdk.api.BiSdkApi;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.framework.app.AppContext;
import com.quavivik.framework.mode.Environment2;
import com.quavivik.http.cache.FileApiCache;
import com.quavivik.browser.BrowserConfig;
import com.quavivik.browser.BrowserManager;
import com.quavivik.http.cache.HttpHammer;
import com.quavivik.syllabary.time.BrowserConfigFactory;
import com.quavivik.http.commonimpl.HJHttpRequestImpl;
import com.quavivik.http.restvolley.RestVolleyImpl;
import com.quavivik.journalbi.BIApplication;
import com.quavivik.resource.OfflineResourceManager;
import com.quavivik.hybrid.JsBridge2;
import com.quavivik.pushsdk.JPushHelper;
import com.quavivik.pushsdk.PushManager;
import com.quavivik.syllabary.config.AppConfig;
import com.quavivik.syllabary.constants.CallbackKeys;
import com.quavivik.syllabary.html5.jsmodel.CallBackModel;
import com.quavivik.syllabary.login.AccountCallback;
import com.quavivik.syllabary.login.AccountHelper;
import com.quavivik.syllabary.receiver.PushBroadcastReceiver;
import com.quavivik.syllabary.session.SessionHolder;
import com.quavivik.syllabary.time.AppInfoUtils;
import com.quavivik.syllabary.time.EnvIds;
import com.quavivik.syllabary.time.StateListenerHub;

import java.util.HashMap;

public class MainApplication extends Application {

    /**
     * Null until onCreate runs, so getInstance and getContext return null before then.
     */
    private static MainApplication instance;

    /**
     * JS 回调模型，登录与返回的模型预先放入
     */
    private static final HashMap<String, Object> callBackModels = new HashMap<>();

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Dereferences instance, so unlike getContext this throws NullPointerException if called
     * before onCreate.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * Returns the live map, not a copy, so changes made through either accessor are seen by the
     * other.
     */
    public static HashMap<String, Object> getCallbackMap() {
        return callBackModels;
    }

    public static HashMap<String, Object> getCallBackModels() {
        return callBackModels;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A fresh CallBackModel goes under each key on every onCreate, replacing any earlier entry
        // for that key.
        callBackModels.put(CallbackKeys.loginCallbackKey, new CallBackModel());
        callBackModels.put(CallbackKeys.backCallbackKey, new CallBackModel());
        // Environment, mode, channel and debug flag are all read from this Application before
        // init; later lines in this method read AppContext back.
        AppContext.getInstance().init(this, Environment2.readEnvironment(this), Environment2.readMode(this),
                AppInfoUtils.getChannel(this), AppInfoUtils.isDebugEnabled(this));
        // 音频播放按此 token 查找离线包
        SessionHolder.getInstance().setToken(AppConfig.getInstance().getSourceKey());
        // 网络请求：RestVolley 传输 + 带缓存策略的 JSON API 请求
        HttpHammer.INSTANCE.init(new RestVolleyImpl(), new HJHttpRequestImpl(), null, new FileApiCache(this));
        // 网页：标题栏样式和两种内核的默认配置（X5 随之初始化）
        BrowserManager.getInstance().init(this, new BrowserConfig.BrowserConfigBuilder().setViewPadding(BrowserConfigFactory.buildConfig()).build());
        // 账号：登录状态写入 PushRegistry；登录后通知各页面（页面的登录回调由此得到应答）
        AccountHelper.getInstance().addListener(new AccountCallback() {
            @Override
            public void onLogin(UserInfo userInfo) {
                // Login and logout reach StateListenerHub only as a boolean, true and false
                // respectively.
                StateListenerHub.getInstance().dispatchState(true);
            }

            @Override
            public void onLogout() {
                StateListenerHub.getInstance().dispatchState(false);
            }
        });
        // 推送：加载推送设置，启动极光推送并设置设备标签
        new PushManager().init(this, R.raw.push_settings);
        JPushHelper.registerReceiver2(this, new PushBroadcastReceiver());
        // BI 打点：创建 BI 客户端（启动日志服务），交给各打点入口
        BiSdkApi.getInstance().setClient(new BIApplication(this, OfflineResourceManager.getInstance()));
        // 广告：应用 id 取自 EnvIds，日志服务的 user agent 与 AppContext 相同
        DSPSDK.initialize(this, EnvIds.getFifthId(), AppContext.getInstance().getChannel(), AppContext.getInstance().getUserAgent());
        // 图片加载（页面选图、预览）
        JsBridge2.init(this);
    }
}
