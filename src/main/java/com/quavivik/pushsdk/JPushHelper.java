/*
 * Wraps the JPush SDK for the app. It loads push settings, registers broadcast receivers, starts,
 * pauses and stops the SDK, and manages the alias and tag set that identify the device. Tags are
 * kept as one comma-separated string read from SharedDatabase under "tags": addTags and removeTags
 * parse it into sets, merge or subtract, and hand the result to updateTags, which filters it
 * through the SDK before sending. Setting an alias needs a registration ID, so setAliasDelayed
 * polls for one on a timer thread before calling setAliasInternal. TagsBuilder produces the comma
 * string that addTagsFromBuilder and removeTagsFromBuilder consume, and reportDevice gathers the
 * stored tags, alias and registration ID into a PushRegistrationInfo for analytics.
 */
package com.quavivik.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.quavivik.database.SharedDatabase;
import com.quavivik.common.util.IdUtils;
import com.quavivik.common.util.StringUtils;
import com.quavivik.pushsdk.analytic.AnalyticEvent;
import com.quavivik.pushsdk.analytic.AnalyticTracker;
import com.quavivik.pushsdk.model.PushRegistrationInfo;
import com.quavivik.pushsdk.receiver.JPushReceiver;
import com.quavivik.pushsdk.receiver.JPushTagAliasCallbackImpl;
import com.quavivik.pushsdk.util.AndroidUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 推送工具类
 */
public class JPushHelper {

    /**
     * Holds the settings from loadProperties or setProperties; it is null after a failed load, so
     * anything reading it must handle null.
     */
    public static Properties properties;

    private static int resourceVersion;

    /**
     * 判断是否为不支持的品牌
     * @return 当前总是返回false
     */
    public static boolean isSupportedBrand() {
        // Returns false unconditionally, so PushManager.isSupportedBrand is always false after
        // init.
        return false;
    }

    /**
     * 加载配置文件
     *
     * @param context
     * @param resourceId
     * @return boolean
     */
    public static boolean loadProperties(Context context, int resourceId) {
        try {
            // A fresh Properties replaces the old one before loading, so old keys never mix with
            // new ones; if loading fails, the catch sets it to null.
            properties = new Properties();
            InputStream in = context.getResources().openRawResource(resourceId);
            try {
                properties.load(in);
            } finally {
                // Closing in finally releases the raw resource stream even when load throws. An
                // IOException from close reaches the outer handler too, which sets properties to
                // null and returns false.
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            properties = null;
            return false;
        }

        // resourceVersion is reset to 0 only after a successful load.
        resourceVersion = 0;
        return true;
    }

    public static boolean setProperties(Context context, Properties pro) {
        // A null argument is rejected and the current properties stay in place.
        if (pro == null) {
            return false;
        }
        properties = pro;
        return true;
    }

    /**
     * 注册接收者
     * @param context
     */
    public static boolean registerPushReceiver(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // 仅在API 26及以上动态注册
        if (sdkVersion >= 26) {
            // From API 26 the platform no longer delivers most implicit broadcasts to
            // manifest-declared receivers, so the JPush actions are registered at runtime here.
            // Below 26 nothing is registered, and the method still returns true.
            IntentFilter filter = new IntentFilter();
            filter.addAction("cn.jpush.android.intent.REGISTRATION");
            filter.addAction("cn.jpush.android.intent.MESSAGE_RECEIVED");
            filter.addAction("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
            filter.addAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
            filter.addAction("cn.jpush.android.intent.CONNECTION");
            // The category is this app's package name, so only JPush intents addressed to this app
            // match the filter.
            filter.addCategory(context.getPackageName());

            // Each call registers a new JPushReceiver instance, so calling this twice makes every
            // matching intent be handled twice.
            context.registerReceiver(new JPushReceiver(), filter);
        }

        return true;
    }

    /**
     * 安全地初始化推送SDK
     */
    public static boolean initPushSafely(Context context) {
        JPushInterface.setDebugMode(true);
        try {
            // Only SecurityException is caught, and the method returns true whether or not init
            // succeeded.
            JPushInterface.init(context);
        } catch (SecurityException e) {
            // 忽略
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 注册本地广播接收者
     *
     * @param context
     * @param receiver
     */
    @Deprecated
    public static void registerLocalReceiver(Context context, BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quavivik.receive.PUSH_MESSAG");
        // LocalBroadcastManager delivers only broadcasts sent inside this process through the same
        // manager, and the receiver must be unregistered through it as well.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    /**
     * 注册推送事件广播接收者
     * @param context
     * @param receiver
     */
    public static void registerReceiver2(Context context, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quavivik.pushsdk.receive.REGISTER_ID");
        filter.addAction("com.quavivik.pushsdk.receive.MESSAGE_RECEIVE");
        filter.addAction("com.quavivik.pushsdk.receive.SET_SUCCESS");
        filter.addAction("com.quavivik.pushsdk.receive.OPENED");

        // The receiver is registered through the given context, so the caller must unregister it
        // with that same context.
        context.registerReceiver(receiver, filter);
    }

    /**
     * 初始化推送SDK
     *
     * @param context
     */
    public static boolean initPush(Context context) {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);

        return true;
    }


    /**
     * 通知极光推送页面恢复
     *
     * @param context
     */
    public static boolean notifyResume(Context context) {
        JPushInterface.onResume(context);

        return true;
    }

    /**
     * 通知极光推送页面暂停
     *
     * @param context
     */
    public static boolean notifyPause(Context context) {
        JPushInterface.onPause(context);

        return true;
    }

    /**
     * 停止推送服务
     *
     * @param context
     * @return
     */
    public static boolean stopPush(Context context) {
        JPushInterface.stopPush(context);

        return true;
    }

    /**
     * 恢复推送服务
     *
     * @param context
     * @return
     */
    public static boolean resumePush(Context context) {
        JPushInterface.resumePush(context);

        return true;
    }


    /**
     * 设置允许推送的时间
     *
     * @param context
     * @param weekDaySet
     * @param startHour
     * @param endHour
     */
    public static void setPushTime(Context context, Set<Integer> weekDaySet, int startHour, int endHour) {
        JPushInterface.setPushTime(context, weekDaySet, startHour, endHour);
    }


    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
        // Hours must lie in 0 to 23 and minutes in 0 to 59. For example, endHour 24 throws
        // IllegalArgumentException, with no message, before the SDK is called.
        if (((startHour < 0) || (startHour > 23)) || ((endHour < 0) || (endHour > 23))
                || ((startMinute < 0) || (startMinute > 59)) || ((endMinute < 0) || (endMinute > 59))) {
            throw new IllegalArgumentException();
        }

        JPushInterface.setSilenceTime(context, startHour, startMinute, endHour, endMinute);
    }


    /**
     * 设置别名
     *
     * @param alias
     */
    public static void setAliasDelayed(final Context context, final String alias) {

        // TextUtils.isEmpty covers both null and "". Either one throws PushException on the
        // caller's thread before any timer is created.
        if (TextUtils.isEmpty(alias)) {
            throw new PushException("alias str is null");
        }

        // 延时设置别名
        final Timer timer = new Timer();
        // Each call creates a new Timer and so a new background thread. The task runs once after
        // 100 ms and cancels the timer when it ends, which lets that thread finish.
        timer.schedule(new TimerTask() {

            int count = 0;

            @Override
            public void run() {

                // The alias is encoded once, before polling. That encoded form is what both the
                // failure notice and the SDK receive.
                final String encodeAlias = StringUtils.AliasEncoder.encode(alias);

                // count++ < 3 runs the body with count equal to 1, 2 and 3. If no registration ID
                // appears, the third pass sends the failure notice, still sleeps, and then the
                // loop ends. In the worst case the timer thread is blocked for about 15 seconds.
                while (count++ < 3) {

                    if (TextUtils.isEmpty(JPushHelper.getRegistrationId(context))) {

                        // 默认重试3次
                        if (count == 3) {
                            // 3次重试之后仍未获取到registration时，通知别名设置失败
                            Bundle options = new Bundle();
                            options.putString("type", "set_alias");
                            options.putString("arg1", encodeAlias);
                            options.putString("arg2", "false");

                            // Failure is reported by starting the push service with the
                            // SET_SUCCESS action and arg2 set to "false"; arg1 carries the encoded
                            // alias, not the raw one.
                            AndroidUtils.startPushService(context, "com.quavivik.pushsdk.server.SET_SUCCESS", options, false);
                        }

                        try {
                            // Waits 5 seconds between polls. An interrupt is only printed, and the
                            // loop goes on to its next attempt.
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }

                    // Once an ID exists, the alias is sent a single time and break leaves the
                    // loop, so no further polls run.
                    setAliasInternal(encodeAlias, context, alias);
                    break;
                }
                timer.cancel();
            }

        }, 100);
    }

    /**
     * The callback is given the raw alias while the SDK receives the encoded one. The callback
     * gets its alias before the request is made, so it already holds it when the SDK answers.
     */
    private static void setAliasInternal(String encodeAlias, Context context, String alias) {
        JPushTagAliasCallbackImpl jPushTagAliasCallback = new JPushTagAliasCallbackImpl(context);
        // 先设置与其关联
        jPushTagAliasCallback.setAlias(alias);

        JPushInterface.setAlias(context, encodeAlias, jPushTagAliasCallback);
    }

    /**
     * 清空别名
     *
     * @param context
     */
    public static void clearAlias(Context context) {
        // 清空别名
        setAliasInternal("", context, "");
    }

    /**
     * 获取用户别名
     *
     * @return alias
     */
    public static String getAlias(Context context, boolean encode) {
        // Falls back to "" when no alias is stored. With encode true, the stored value, possibly
        // empty, is passed through AliasEncoder.encode.
        String clearAlias = SharedDatabase.instance(context).getString("alias", "");
        if (encode) {
            return StringUtils.AliasEncoder.encode(clearAlias);
        }
        return clearAlias;
    }


    /**
     * 增加一批Tags
     *
     * @param context
     * @param tagsString
     * @return true表示添加成功，false表示没有要添加的tags
     */
    public static boolean addTags(Context context, String tagsString) {
        // Null or empty input returns false without touching the stored tags, the SDK or the
        // "version" key.
        if (TextUtils.isEmpty(tagsString)) {
            // 没有要添加的tags
            return false;
        }

        String currentTagsString = SharedDatabase.instance(context).getString("tags", "");

        HashSet<String> mergeTags = new HashSet<String>();
        HashSet<String> currentTags = new HashSet<String>();
        HashSet<String> newTags = new HashSet<String>();

        // An empty stored string is skipped because "".split(",") yields one empty element, which
        // would otherwise enter the set as an empty tag.
        if (!TextUtils.isEmpty(currentTagsString)) {
            Collections.addAll(currentTags, currentTagsString.split(","));
        }
        Collections.addAll(newTags, tagsString.split(","));

        // 合并Tags
        mergeTags.clear();
        // The set union drops duplicates and loses order: stored "a,b" plus input "b,c" gives {a,
        // b, c}. Pieces are not trimmed, so the input "a, b" yields the tag " b".
        mergeTags.addAll(currentTags);
        mergeTags.addAll(newTags);

        // updateTags catches SDK errors itself, so this method still returns true when the SDK
        // call fails.
        updateTags(context, mergeTags);

        // 记录当前版本号
        String version = AndroidUtils.getVersionName(context);
        // Records the current versionName. PushManager.init compares this key with the running
        // version to decide whether to rebuild the default tags, so this write stops the rebuild
        // on later starts of the same version.
        SharedDatabase.instance(context).putString("version", version);

        // 释放内存
        currentTags.clear();
        newTags.clear();

        return true;
    }

    /**
     * 更新tag
     *
     * @param mergeTags
     */
    private static void updateTags(Context context, HashSet<String> mergeTags) {
        JPushTagAliasCallbackImpl jPushTagAliasCallback = new JPushTagAliasCallbackImpl(context);
        // Tags the SDK rejects are filtered out first. The callback is given the same filtered set
        // that is sent, so both hold the same tags.
        Set<String> removeInvalidTagsSet = JPushInterface.filterValidTags(mergeTags);
        jPushTagAliasCallback.setTags(removeInvalidTagsSet);
        try {
            // A null context only skips the SDK call. Any Throwable, Errors included, is logged
            // under "JPUSH" and not rethrown.
            if (context != null) {
                JPushInterface.setTags(context, removeInvalidTagsSet, jPushTagAliasCallback);
            }
        } catch (Throwable t) {
            Log.e("JPUSH", "setJPushTag failed => " + t.getMessage());
        }
    }

    public static boolean addTagsFromBuilder(Context context, TagsBuilder tagsBuilder) {
        return addTags(context, tagsBuilder.build());
    }

    /**
     * 移除一批Tags
     *
     * @param context
     * @param tagsString
     * @return
     */
    public static boolean removeTags(Context context, String tagsString) {
        // Unlike addTags, null throws NullPointerException while an empty string is accepted; in
        // that case the remaining tags are simply sent to the SDK again.
        if (tagsString == null) {
            throw new NullPointerException("The argument tags is null.");
        }

        String currentTagsString = SharedDatabase.instance(context).getString("tags", "");


        HashSet<String> mergeTags = new HashSet<String>();
        HashSet<String> currentTags = new HashSet<String>();
        HashSet<String> removeTags = new HashSet<String>();

        if (!TextUtils.isEmpty(currentTagsString)) {
            Collections.addAll(currentTags, currentTagsString.split(","));
        }
        Collections.addAll(removeTags, tagsString.split(","));

        // 从当前Tags中移除
        mergeTags.clear();
        mergeTags.addAll(currentTags);
        // Set difference: stored "a,b,c" minus input "b" leaves {a, c}. Names that are not present
        // are ignored, and removing every tag sends an empty set.
        mergeTags.removeAll(removeTags);

        // Unlike addTags, this path does not update the "version" key.
        updateTags(context, mergeTags);

        // 释放内存
        currentTags.clear();
        removeTags.clear();

        return true;
    }

    public static boolean removeTagsFromBuilder(Context context, TagsBuilder tagsBuilder) {
        return removeTags(context, tagsBuilder.build());
    }

    /**
     * @param context
     */
    public static String getTags(Context context) {
        return SharedDatabase.instance(context).getString("tags", "");
    }

    /**
     * 设置极光推送消息栏显示数量
     *
     * @param context
     * @param num
     */
    public static void setLatestNotificationNumber(Context context, int num) {
        JPushInterface.setLatestNotificationNumber(context, num);
    }

    /**
     * Accumulates tags into one comma-separated string. build does not reset the builder, so
     * reusing it keeps appending to the same text.
     */
    public static class TagsBuilder {

        private StringBuilder tags;

        public TagsBuilder() {
            tags = new StringBuilder();
        }

        /**
         * Appends the six values in a fixed order through appendSanitized. That helper skips null
         * or empty values and turns dots into underscores, so versionName "1.2.3" becomes the tag
         * "1_2_3".
         */
        public final TagsBuilder addTags(String packageName, String channel, String versionName, String version,
                                         String osName, String uuid) {
            appendSanitized(packageName);
            appendSanitized(channel);
            appendSanitized(versionName);
            appendSanitized(version);
            appendSanitized(osName);
            appendSanitized(uuid);

            return this;
        }

        private void appendSanitized(String param) {
            if (!TextUtils.isEmpty(param)) {
                if (param.contains(".")) {
                    // 将半角句点替换为下划线
                    addTag(param.replace(".", "_"));
                } else {
                    addTag(param);
                }
            }
        }

        public TagsBuilder addTag(String tag) {
            // A comma goes before every tag except the first, so there is never a trailing comma:
            // "a" followed by addTag("b") gives "a,b". A null tag is appended as the text "null".
            if (tags.length() > 0) {
                tags.append(",");
            }
            tags.append(tag);
            return this;
        }


        public TagsBuilder addTagArray(String... tagArray) {
            // The leading comma is added only when text already exists and the array is non-empty,
            // so an empty array changes nothing. Existing "a" plus ("b", "c") gives "a,b,c".
            if (tags.length() > 0 && tagArray.length > 0) {
                tags.append(",");
            }
            for (int i = 0, len = tagArray.length; i < len; i++) {
                tags.append(tagArray[i]);

                // 最后一个元素之后不加逗号
                if (i != len - 1) {
                    tags.append(",");
                }
            }

            return this;
        }

        public String build() {
            return tags.toString();
        }
    }

    // 上报设备标签
    public static void reportDevice(Context context, String alias, String reportType) {
        // Any exception while gathering IDs or sending is printed and swallowed, so callers get no
        // failure signal.
        try {
            String deviceId = IdUtils.getUniqueId(context);
            String tag = getTags(context);
            String registrationID = getRegistrationId(context);


            PushRegistrationInfo pushRegistrationInfo = new PushRegistrationInfo();
            pushRegistrationInfo.setAlias(alias);
            pushRegistrationInfo.setAppId(context.getPackageName());
            pushRegistrationInfo.setDeviceId(deviceId);
            pushRegistrationInfo.setOsType(PushRegistrationInfo.OsType.ANDROID);
            pushRegistrationInfo.addTags(tag, ",");
            pushRegistrationInfo.setRegistrationId(registrationID);
            pushRegistrationInfo.setReportType(reportType);

            String tokenRoot;
            // The token source is the device ID plus the alias, or the device ID plus the package
            // name when the alias is null or empty, so the token changes whenever the alias does.
            if (!TextUtils.isEmpty(alias)) {
                tokenRoot = deviceId + alias;
            } else {
                tokenRoot = deviceId + context.getPackageName();
            }
            String token = StringUtils.AliasEncoder.encode(tokenRoot);

            pushRegistrationInfo.setToken(token);

            AnalyticTracker.sendAlias(context, pushRegistrationInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportEvent(Context context,
                                   AnalyticEvent analyticEvent,
                                   String category,
                                   String action,
                                   String label,
                                   int intValue,
                                   int fromSysMsg,
                                   String extensionJson) {

        // Passes every argument through unchanged to AnalyticTracker.send.
        AnalyticTracker.send(context, analyticEvent, category, action, label, intValue, fromSysMsg, extensionJson);
    }

    /**
     * 获取极光 regid
     *
     * @param context
     * @return
     */
    public static String getRegistrationId(Context context) {

        // The ID may be null or empty until the SDK has registered, which is why setAliasDelayed
        // polls this method. Each call also logs the ID at error level.
        String regId = JPushInterface.getRegistrationID(context);
        Log.e("jiguang", "regid = " + regId);

        return regId;
    }

    /**
     * 判断是否是小米系统
     */
    public static boolean isXiaomi() {
        boolean isXiaomi = false;
        // The model prefixes "mi", "hm" and "red" are tested first, and the brand is checked only
        // when none of them match. Because these are prefix tests, any model whose lowercase name
        // starts with "mi" counts.
        String modelStr = Build.MODEL.toLowerCase();
        if (modelStr.startsWith("mi")) {
            isXiaomi = true;
        } else if (modelStr.startsWith("hm")) {
            isXiaomi = true;
        } else if (modelStr.startsWith("red")) {
            isXiaomi = true;
        } else {
            String brandStr = Build.BRAND.toLowerCase();
            if (brandStr.startsWith("xiaomi")) {
                isXiaomi = true;
            }
        }
        return isXiaomi;
    }

    /**
     * 判断是否是oppo系统
     */
    public static boolean isOppo() {
        boolean isOppo = false;
        // Brand and manufacturer are joined and searched as one lowercase string, so "oppo" in
        // either of them matches.
        String brandStr = (Build.BRAND + Build.MANUFACTURER).toLowerCase();
        if (brandStr.contains("oppo")) {
            isOppo = true;
        }
        return isOppo;
    }

    /**
     * 设置静音
     *
     * @param context
     * @param isMute
     */
    public static void setMute(Context context, boolean isMute) {
        // Stored under the "mute" key.
        SharedDatabase.instance(context).putBoolean("mute", isMute);
    }

    public static void setUserId(Context context, String userId) {
        SharedDatabase.instance(context).putString("user_id", userId);
    }

    public static String getUserId(Context context) {
        // Falls back to "" when no user ID has been stored under "user_id".
        return SharedDatabase.instance(context).getString("user_id", "");
    }

}
