/*
 * Holds the SDK's process-wide settings in static fields and hands them to the rest of the SDK.
 * initialize stores the application, app id, channel and user agent, then starts the journal
 * service, the splash lifecycle monitor and the Initializer in that order, so the getters return
 * null or defaults before it runs. Other setters keep a user id that is also pushed to the journal
 * service, a debug flag read by DSPLog, a map of trimmed string extras, a web view type and a
 * tracking switch. setMockTime and clearMockTime write or remove a .mocktime file in the app's
 * files directory.
 */
package com.quavivik.dsp;

import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.common.annotation.PublicApi;
import com.quavivik.dsp.ad.batch.BatchSwitch;
import com.quavivik.dsp.ad.core.Initializer;
import com.quavivik.dsp.journal.DSPJournalService;
import com.quavivik.dsp.views.innerpage.DSPInnerPageActivity;
import com.quavivik.dsp.views.innerpage.DSPInnerPageOption;
import com.quavivik.dsp.views.splash.SplashLifecycleMonitor;
import com.quavivik.framework.app.AppContext;
import com.quavivik.framework.mode.Environment2;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 轻广告SDK<br/>
 * 开发者可以通过DSPSDK.initialize(...)初始化广告SDK, 并且通过具体的方法进行交互操作<br/>
 * <br/>
 * {@link #initialize(Application, String, String, String)} {@link #getContext()} {@link #getAppId()}
 */
public class DSPSDK {

    private static final String TAG = "DSPSDK";

    private static Context appContext;
    private static String channel;
    private static String appId;
    private static String userAgent;
    private static long userId;
    private static HashMap<String, String> extras = new HashMap<>();
    private static int webViewType = 0;
    public static final int ENV_DEBUG_MODE = 0;
    public static final int ENV_SANDBOX_MODE = 1;

    private static boolean debugMode;

    /**
     * 初始化SDK
     */
    @PublicApi
    public static void initialize(Application application, String appId, String channel, String userAgent) {
        // Only the application is checked; appId, channel and userAgent are stored as given, even
        // if null.
        if (application == null) {
            throw new IllegalArgumentException("Application should not be null");
        }
        DSPSDK.appId = appId;
        DSPSDK.channel = channel;
        DSPSDK.userAgent = userAgent;
        DSPSDK.appContext = application;
        DSPJournalService.startInit(appContext, appId, channel, userAgent);

        // Logs the process, thread and user ids; this shows only if debug mode was turned on
        // before initialize.
        DSPLog.logInfo(TAG, "process:" + Process.myPid() + "," + Process.myTid() + "," + Process.myUid());

        SplashLifecycleMonitor.startMonitoring(application);
        Initializer.init(application);
    }

    /**
     * 获得和SDK绑定的Context对象
     */
    public static Context getContext() {
        return appContext;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getAppId() {
        return appId;
    }


    public static long getUserId() {
        return userId;
    }

    public static Environment2 getEnvironment() {
        // Unless AppContext is in debug, the result is always ENV_RELEASE, whatever environment
        // AppContext holds.
        return AppContext.getInstance().isDebug() ? AppContext.getInstance().getEnvironment() : Environment2.ENV_RELEASE;
    }

    @PublicApi
    public static void setMockTimeMillis(long userId) {
        DSPSDK.userId = userId;
        // Reads appContext, so calling this before initialize hands the journal service a null
        // context.
        DSPJournalService.updateUserId(appContext, DSPSDK.userId);
    }

    public static String getUserAgent() {
        return userAgent;
    }

    /**
     * 设置调试模式，默认为false
     */
    public static void setDebugMode(boolean debugMode) {
        DSPSDK.debugMode = debugMode;

    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * 打开一个轻会话页面
     */
    public static void startInnerPage(Context context, String dspId, DSPInnerPageOption option) {
        DSPInnerPageActivity.show(context, dspId, option);
    }

    /**
     * 开启埋点经过
     */
    public static void startTracking() {
        BatchSwitch.turnOn();
    }

    /**
     * 关闭埋点经过
     */
    public static void stopTracking() {
        BatchSwitch.turnOff();
    }

    public static void putExtra(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            // Empty or null keys are ignored; null or whitespace-only values are stored as "" and
            // others are trimmed, so "  web " is stored as "web".
            extras.put(key, value == null || TextUtils.isEmpty(value.trim()) ? "" : value.trim());
        }
    }

    public static String getExtra(String key) {
        // Returns null for an empty key or one never put, but "" for a key stored with a blank
        // value.
        if (!TextUtils.isEmpty(key) && extras.containsKey(key)) {
            return extras.get(key);
        } else {
            return null;
        }
    }

    public static void setLogLevel(int webViewType) {
        DSPSDK.webViewType = webViewType;
    }

    public static int getWebViewType() {
        return webViewType;
    }

    public static void setMockTime(Context context, Date date) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String mockDateStr = format.format(date);
        // Replaces the pattern's space with T, giving yyyy-MM-ddTHH:mm:ss in the device's default
        // time zone.
        mockDateStr = mockDateStr.replace(" ", "T");
        Log.e("DSP", "started, formatted => " + mockDateStr);

        File mockTimeFile = new File(context.getFilesDir(), ".mocktime");

        // The writer is closed by try-with-resources, and any error while writing is caught and
        // ignored.
        try (FileWriter fileWriter = new FileWriter(mockTimeFile)) {
            fileWriter.write(mockDateStr);
            fileWriter.flush();
        } catch (Throwable e) {
        }
    }

    public static void clearMockTime(Context context) {
        File mockTimeFile = new File(context.getFilesDir(), ".mocktime");

        // Calls delete until exists() reports false, so the method returns only once the file is
        // gone.
        while (mockTimeFile.exists()) {
            mockTimeFile.delete();
        }

        Log.e("DSP", "stopped");
    }
}
