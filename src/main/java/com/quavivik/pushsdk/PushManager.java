/*
 * Starts and configures the push SDK for the app, and init must run first. It initialises
 * SharedDatabase, optionally loads push settings, caches device-brand flags and system properties
 * in public static fields, and starts JPush on a background thread. It then rebuilds the default
 * tag set when the app version differs from the stored one and reports whether notifications are
 * enabled. Tag and alias work is delegated to JPushHelper, which reads the same SharedDatabase
 * keys. The static fields are shared by every instance, so the latest init call decides their
 * values.
 */
package com.quavivik.pushsdk;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.quavivik.database.SharedDatabase;
import com.quavivik.common.util.IdUtils;
import com.quavivik.common.util.Logger;
import com.quavivik.common.util.SystemUtils;
import com.quavivik.pushsdk.analytic.AnalyticEvent;
import com.quavivik.pushsdk.analytic.AnalyticTracker;
import com.quavivik.pushsdk.util.AndroidUtils;
import com.quavivik.pushsdk.util.NotificationSettings;
import com.quavivik.pushsdk.util.SystemProp;

import org.json.JSONObject;

/**
 * 推送SDK管理器
 *
 */
public class PushManager {

    /**
     * Static results filled in by init; until init runs they keep their defaults of false or "".
     */
    public static boolean isSupportedBrand;

    public static boolean isOppo;

    public static boolean isXiaomi;

    public static String brandAndModel = "";

    public static String sdkVersion = "";

    public static String romVersion = "";

    private static int notificationCount;

    public static int getNotificationCount() {
        return notificationCount;
    }

    private static int pushTimeout;

    public static int getPushTimeout() {
        return pushTimeout;
    }

    /**
     * 设置通知
     **/
    public static void setNotificationCount(int c) {
        notificationCount = c;
    }

    public static void setPushTimeout(int timeout) {
        pushTimeout = timeout;
    }

    /**
     * 初始化SDK
     *
     * @param context             上下文对象，通常为Application的context
     * @param pushSettingsFileRes 推送设置文件，如果为-1，则不加载
     */
    public void init(Context context, int pushSettingsFileRes) throws PushException {
        // Runs before every SharedDatabase.instance call that follows, here and in the JPushHelper
        // calls init makes.
        SharedDatabase.init(context, null);

        // -1 skips loading. A failed load returns false, which is not checked here, and leaves
        // JPushHelper.properties null.
        if (pushSettingsFileRes != -1) {
            JPushHelper.loadProperties(context, pushSettingsFileRes);
        }

        isXiaomi = JPushHelper.isXiaomi();

        isSupportedBrand = JPushHelper.isSupportedBrand();

        isOppo = JPushHelper.isOppo();

        brandAndModel = SystemProp.getBrandAndModel();
        sdkVersion = SystemProp.getSdkVersion();
        romVersion = SystemProp.getRomVersion();

        // 初始化推送
        startJPushAsync(context);

        // 判断当前版本是否更新
        Logger.info("PushSDK", "SharedDatabase.instance().getString(\"version\", \"0\") --> " + SharedDatabase.instance(context).getString("version", "0") + " AndroidUtils.getVersionName(context) --> " + AndroidUtils.getVersionName(context));

        // 如果当前版本有更新采取addTags
        if (!(SharedDatabase.instance(context).getString("version", "0").equals(AndroidUtils.getVersionName(context)))) {

            //先将标签清空
            SharedDatabase.instance(context).putString("tags", "");

            // The stored "version" defaults to "0", so a first run rebuilds tags unless
            // versionName is "0". Stored tags were just cleared, so addTags merges into an empty
            // set and keeps only the builder's tags. addTags then writes the current versionName,
            // so later starts of the same version skip this block.
            Logger.info("PushSDK", "init getChannel(context) --> " + getChannelName(context));
            //设置JPush中的tag
            JPushHelper.addTagsFromBuilder(context, new JPushHelper.TagsBuilder()
                    .addTags(
                            context.getPackageName(),
                            getChannelName(context),
                            AndroidUtils.getVersionName(context),
                            AndroidUtils.getVersionCode(context) + "",
                            SystemUtils.getSystemInfo(),
                            IdUtils.getUniqueId(context))
            );

        }

        // If the permission check throws before the JSON exists, extension stays null and the
        // event is sent with an empty extension string. The event is sent in every case.
        JSONObject extension = null;
        try {

            boolean areNotificationsEnabled = NotificationSettings.isNotificationEnabled(context);

            extension = new JSONObject();
            extension.put("notify_permission", String.valueOf(areNotificationsEnabled));

        } catch (Exception e) {
            e.printStackTrace();
        }

        //上报是否允许push
        AnalyticTracker.send(context,
                AnalyticEvent.CHECK_NOTIFICATION,
                JPushHelper.getUserId(context),
                "activity",
                "",
                0,
                0,
                extension == null ? "" : extension.toString());
    }

    private void startJPushAsync(final Context context) {
        // Receiver registration and SDK init run on a separate thread. init does not wait for it,
        // so the tag update and report that follow may run before JPushInterface.init has
        // completed.
        Thread t = new Thread() {
            @Override
            public void run() {
                JPushHelper.registerPushReceiver(context);
                JPushInterface.setDebugMode(true);
                JPushInterface.init(context);
            }

        };
        t.start();
    }

    /**
     * 获取渠道名称。
     */
    private String getChannelName(Context context) {
        // Returns AndroidUtils.getChannel unchanged.
        String sourceFile = AndroidUtils.getChannel(context);

        String channel = sourceFile;

        return channel;
    }

    public void setChannel(Context context, String channel) {
        // Updates AndroidUtils' cached channel as well as the SDK's channel.
        AndroidUtils.setChannelCache(channel);
        JPushInterface.setChannel(context, channel);
    }


    private String channel;

}
