/*
 * Holds one push notification as a fixed set of values gathered by the nested Builder, and posts
 * it to the system tray. show picks a style, either directly or through AUTO, which looks at which
 * optional values are set, and calls one notify method. Each notify method rejects an empty title
 * or content and gets a NotificationCompat.Builder from createBuilder. It then layers the shared
 * apply helpers over it, posts under a fresh random id and returns that id. Taps are routed
 * through PushSdkService, which receives the original PendingIntent and the report values as
 * extras, and the static cancel methods remove posted notifications.
 */
package com.quavivik.pushsdk.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.pushsdk.PushException;
import com.quavivik.pushsdk.model.QuavivikPushMessage.NotificationDefaults;
import com.quavivik.pushsdk.service.PushSdkService;

import java.io.File;
import java.util.Random;

public class PushNotification {
    private static final boolean DEBUG = true;
    /**
     * Set by the Builder and returned by getNotifyId. The notifications actually posted use the id
     * from randomId instead, and that is the id the notify methods return.
     */
    private final int id;
    private final String title;
    private final String content;
    private final NotificationDefaults defaults;
    private final int color;//通知颜色
    private final String icon;
    private final String contentInfo;
    private final Bitmap largeIcon;
    private final Bitmap bigPicture;
    private final File soundFile;
    private final String bigContentTitle;
    private final String summaryText;
    private final String[] lines;
    private final PendingIntent contentIntent;//点击通知跳转意图
    /**
     * When set, this tap action replaces contentIntent on the posted notification, and it is
     * forwarded without the extra, mid, mode and type values.
     */
    private final PendingIntent contentIntent2;
    private final PendingIntent fullScreenIntent;
    /**
     * Passed as the high-priority flag of setFullScreenIntent. It has no effect while
     * fullScreenIntent is null.
     */
    private final boolean fullScreen;
    private final PendingIntent deleteIntent;//清除通知时的意图
    private final int timeout;//通知自动消失的毫秒数，0表示不消失
    /**
     * Together with mid, mode and type, this is sent as an extra to PushSdkService, but only
     * inside the wrapper built for contentIntent.
     */
    private final Parcelable extra;
    private final String mid;
    private final int mode;
    private final int type;

    public int getNotifyId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getContent() {
        return this.content;
    }

    public NotificationDefaults getDefaults() {
        return this.defaults;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getContentInfo() {
        return this.contentInfo;
    }

    public Bitmap getLargeIcon() {
        return this.largeIcon;
    }

    public File getSoundFile() {
        return this.soundFile;
    }

    public String getBigContentTitle() {
        return this.bigContentTitle;
    }

    public String getSummaryText() {
        return this.summaryText;
    }

    public Bitmap getBigPicture() {
        return this.bigPicture;
    }

    /**
     * Returns the stored array itself, the same one the Builder holds, so changes made through it
     * affect later show calls.
     */
    public String[] getLines() {
        return this.lines;
    }

    public PendingIntent getContentIntent() {
        return this.contentIntent;
    }

    public PendingIntent getContentIntent2() {
        return this.contentIntent2;
    }

    public PendingIntent getFullScreenIntent() {
        return this.fullScreenIntent;
    }

    public boolean isFullScreen() {
        return this.fullScreen;
    }

    /**
     * Copies each Builder field by reference, so Bitmaps, PendingIntents and the lines array are
     * shared with the Builder. Calling Builder setters afterwards does not change this instance,
     * but edits to the shared array do show through.
     */
    private PushNotification(Builder builder) {
        this.id = builder.id;
        this.title = builder.title;
        this.content = builder.content;
        this.defaults = builder.defaults;
        this.color = builder.color;
        this.icon = builder.icon;
        this.contentInfo = builder.contentInfo;
        this.largeIcon = builder.largeIcon;
        this.soundFile = builder.soundFile;
        this.bigPicture = builder.bigPicture;
        this.bigContentTitle = builder.bigContentTitle;
        this.summaryText = builder.summaryText;
        this.lines = builder.lines;
        this.contentIntent = builder.contentIntent;
        this.contentIntent2 = builder.contentIntent2;
        this.fullScreenIntent = builder.fullScreenIntent;
        this.fullScreen = builder.fullScreen;
        this.deleteIntent = builder.deleteIntent;
        this.timeout = builder.timeout;
        this.extra = builder.extra;
        this.mid = builder.mid;
        this.mode = builder.mode;
        this.type = builder.type;
    }

    /**
     * channed_id。 同channel_id 的 notification使用相同的配置
     */
    private static final String CHANNEL_ID = "_channel_hj_push_";

    /**
     * channel名字。 可以在系统设置中通知管理页面中查到
     */
    private static final String CHANNEL_NAME = "Quavivik Push Channel";
    /**
     * Cached per instance, so createNotificationChannel runs at most once for each
     * PushNotification. A new instance registers the same CHANNEL_ID again, which the platform
     * treats as an update of the existing channel.
     */
    private NotificationChannel channel = null;

    /**
     * 创建消息通知的渠道
     *
     * @param manager NotificationManager
     * @return Builder
     */
    private NotificationCompat.Builder createBuilder(Context context, NotificationManager manager) {
        NotificationCompat.Builder builder;

        // On Android 8.0 and later a notification without a registered channel is not shown, so
        // the channel is created before the builder is bound to it. Earlier versions use the
        // constructor without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (channel == null) {
                // 创建通知渠道
                channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_HIGH); //IMPORTANCE_HIGH 表示发出提示音以及弹出通知
                manager.createNotificationChannel(channel);
            }
            builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        if (deleteIntent != null) {
            builder.setDeleteIntent(deleteIntent);
        }
        // Only positive timeouts are applied; 0 and negative values leave the notification in
        // place until it is dismissed.
        if (timeout > 0) {
            builder.setTimeoutAfter(timeout);
        }
        return builder;
    }

    /**
     * 显示一个带图文混排的消息。
     *
     * @param context       Context
     * @param icon          状态栏提示图标，注意：在5.X以后会采用透明背景显示;
     * @param largeIcon     与icon一起使用，显示在左侧的图标，默认显示在通知的右侧
     * @param bigPicture    显示在内容下方的图片
     * @param title         通知中显示的标题
     * @param content       通知中显示的内容
     * @param contentInfo   通知的右下角文字详情
     * @param defaults      通知的提示方式，声音，震动等
     * @param soundFile     提示音的文件
     * @param contentIntent 点击通知后的跳转行为
     * @param contentIntent2 点击通知后的跳转行为
     * @return id 可以通过NotificationManager#cancel接口取消改通知。
     */
    public int notifyWithBigPicture(Context context,
                                    int icon,
                                    Bitmap largeIcon,
                                    Bitmap bigPicture, String title,
                                    String content, String contentInfo,
                                    NotificationDefaults defaults,
                                    File soundFile,
                                    PendingIntent contentIntent,
                                    PendingIntent contentIntent2) throws PushException {

        // Repeats the check in applyBase, but runs first, so an empty title or content throws
        // before any channel or builder is created.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            throw new PushException("The notify info what title or content is null.");
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = createBuilder(context, manager);

        // Drawn before applyIntents runs, because the tap wrapper carries this id as an extra.
        int id = randomId();

        applyBase(builder, icon, title, content);
        applyLargeIcon(builder, largeIcon, contentInfo);
        // Uses this instance's color field, which applyColor ignores when it is 0.
        applyColor(builder, color);
        // Without a picture no style is set, and the notification looks like a normal one.
        if (bigPicture != null) {
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
            style.bigPicture(bigPicture);
            builder.setStyle(style);
        }

        applyDefaults(context, builder, defaults, soundFile);
        // The Builder's fullScreenIntent, if any, is applied here as well.
        applyIntents(context, builder, contentIntent, contentIntent2, fullScreenIntent, fullScreen, id);

        // With a null manager nothing is posted, yet the id is still returned.
        if (manager != null) {
            manager.notify(id, builder.build());
        }
        return id;
    }

    /**
     * 显示包含富文本内容的消息。
     *
     * @param context          Context
     * @param icon             状态栏提示图标，注意：在5.X以后会采用透明背景显示;
     * @param largeIcon        与icon一起使用，显示在左侧的图标，默认显示在通知的右侧
     * @param title            通知中显示的标题
     * @param content          通知中显示的内容
     * @param bigContentTitle  文本标题
     * @param summaryText      文本摘要
     * @param contentInfo      通知的右下角文字详情
     * @param defaults         通知的提示方式，声音，震动等
     * @param soundFile        提示音的文件
     * @param contentIntent    点击通知后的跳转行为
     * @param contentIntent2   点击通知后的跳转行为
     * @return id 可以通过NotificationManager#cancel接口取消改通知。
     */
    protected int notifyWithBigText(Context context,
                                    int icon,
                                    Bitmap largeIcon,
                                    String title,
                                    String content,
                                    String bigContentTitle,
                                    String summaryText,
                                    String contentInfo,
                                    NotificationDefaults defaults,
                                    File soundFile,
                                    PendingIntent contentIntent,
                                    PendingIntent contentIntent2) throws PushException {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            throw new PushException("The notify info what title or content is null.");
        }

        int id = randomId();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = createBuilder(context, manager);

        applyBase(builder, icon, title, content);
        applyLargeIcon(builder, largeIcon, contentInfo);

        // The big-text style is set only when bigContentTitle is non-empty. A summaryText on its
        // own adds nothing.
        if (!TextUtils.isEmpty(bigContentTitle)) {
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.setBigContentTitle(bigContentTitle);

            if (!TextUtils.isEmpty(summaryText)) {
                style.setSummaryText(summaryText);
            }
            builder.setStyle(style);
        }

        applyDefaults(context, builder, defaults, soundFile);
        applyColor(builder, color);
        applyIntents(context, builder, contentIntent, contentIntent2, fullScreenIntent, fullScreen, id);
        if (manager != null) {
            manager.notify(id, builder.build());
        }
        return id;
    }

    /**
     * 显示包含文本列表的消息。
     *
     * @param context          Context
     * @param icon             状态栏提示图标，注意：在5.X以后会采用透明背景显示;
     * @param largeIcon        与icon一起使用，显示在左侧的图标，默认显示在通知的右侧
     * @param title            通知中显示的标题
     * @param content          通知中显示的内容
     * @param bigContentTitle  文本标题
     * @param lines            文本列表的内容
     * @param summaryText      文本摘要
     * @param contentInfo      通知的右下角文字详情
     * @param defaults         通知的提示方式，声音，震动等
     * @param soundFile        提示音的文件
     * @param contentIntent    点击通知后的跳转行为
     * @param contentIntent2   点击通知后的跳转行为
     * @return id 可以通过NotificationManager#cancel接口取消改通知。
     */
    protected int notifyWithInbox(Context context,
                                  int icon,
                                  Bitmap largeIcon,
                                  String title,
                                  String content,
                                  String bigContentTitle,
                                  String[] lines,
                                  String summaryText,
                                  String contentInfo,
                                  NotificationDefaults defaults,
                                  File soundFile,
                                  PendingIntent contentIntent,
                                  PendingIntent contentIntent2) throws PushException {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            throw new PushException("The notify info what title or content is null.");
        }
        int id = randomId();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = createBuilder(context, manager);
        applyBase(builder, icon, title, content);
        applyLargeIcon(builder, largeIcon, contentInfo);
        // lines must not be null here. An empty array skips the inbox style, leaving only the
        // title and content; otherwise each entry becomes one row in order, so {"a","b"} gives two
        // rows.
        if (lines.length > 0) {
            NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
            style.setBigContentTitle(bigContentTitle);
            for (String line : lines) {
                style.addLine(line);
            }
            if (!TextUtils.isEmpty(summaryText)) {
                style.setSummaryText(summaryText);
            }
            builder.setStyle(style);
        }
        applyDefaults(context, builder, defaults, soundFile);
        applyColor(builder, color);
        applyIntents(context, builder, contentIntent, contentIntent2, fullScreenIntent, fullScreen, id);
        if (manager != null) {
            manager.notify(id, builder.build());
        }
        return id;
    }

    /**
     * 显示一个包含普通内容的消息。
     *
     * @param context          Context
     * @param icon             状态栏提示图标，注意：在5.X以后会采用透明背景显示;
     * @param largeIcon        与icon一起使用，显示在左侧的图标，默认显示在通知的右侧
     * @param title            通知中显示的标题
     * @param content          通知中显示的内容
     * @param contentInfo      通知的右下角文字详情
     * @param defaults         通知的提示方式，声音，震动等
     * @param soundFile        提示音的文件
     * @param contentIntent    点击通知后的跳转行为
     * @param contentIntent2   点击通知后的跳转行为
     * @return id 可以通过NotificationManager#cancel接口取消改通知。
     */
    protected int notifyNormal(Context context,
                               int icon,
                               Bitmap largeIcon,
                               String title, String content,
                               String contentInfo,
                               NotificationDefaults defaults,
                               File soundFile,
                               PendingIntent contentIntent,
                               PendingIntent contentIntent2) throws PushException {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            throw new PushException("The notify info what title or content is null.");
        }

        int id = randomId();

        // Null defaults are logged as 0, the value applyDefaults uses for them.
        if (DEBUG) {
            Log.d("PushSDK", "" + title + " | " + content + " | " + (defaults == null ? 0 : defaults.getValue()) + " | " + (soundFile == null ? "no sound" : soundFile.getAbsoluteFile()));
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = createBuilder(context, manager);
        applyBase(builder, icon, title, content);
        applyLargeIcon(builder, largeIcon, contentInfo);
        applyDefaults(context, builder, defaults, soundFile);
        applyColor(builder, color);
        applyIntents(context, builder, contentIntent, contentIntent2, fullScreenIntent, fullScreen, id);
        if (manager != null) {
            manager.notify(id, builder.build());
        }
        return id;
    }

    /**
     * Returns a value from 0 to 499999, using a new Random on each call. Two posts that draw the
     * same number share one id, so the second replaces the first in the tray.
     */
    private int randomId(){
        return new Random().nextInt(500000);
    }

    /**
     * 取消通知。
     *
     * @param id Notification ID
     */
    public static void cancel(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }

    /**
     * 取消通知。
     *
     * @param tag Notification TAG
     * @param id  Notification ID
     */
    public static void cancel(Context context, String tag, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(tag, id);
        }
    }

    /**
     * 取消所有通知。
     */
    public static void cancelAll(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /**
     * 通知展示的样式
     */
    public enum NotificationStyle {
        NORMAL,// 默认通知样式
        BIG_TEXT,// 显示大文本框
        BIG_IMAGE,// 显示大图片
        BIG_TEXT_INBOX,// 显示文本列表
        /**
         * show returns 0 for this style and posts nothing.
         */
        CUSTOM,
        AUTO // 自动选择
    }

    /**
     * 显示消息通知。
     *
     * @param context Context
     * @param style   通知的样式
     * @return id 可以通过NotificationManager#cancel接口取消改通知。
     */
    public int show(Context context, NotificationStyle style) {
        // The notify methods throw PushException, but this method does not declare it, so it must
        // be unchecked; an empty title or content therefore reaches the caller as that exception.
        // Each call posts a new entry with a fresh id.
        switch (style) {
            case BIG_TEXT_INBOX:
                return notifyWithInbox(context, id, largeIcon, title, content, bigContentTitle, lines, summaryText, contentInfo, defaults, soundFile, contentIntent, contentIntent2);
            case BIG_IMAGE:
                return notifyWithBigPicture(context, id, largeIcon, bigPicture, title, content, contentInfo, defaults, soundFile, contentIntent, contentIntent2);
            case BIG_TEXT:
                return notifyWithBigText(context, id, largeIcon, title, content, bigContentTitle, summaryText, contentInfo, defaults, soundFile, contentIntent, contentIntent2);
            case CUSTOM:
                return 0;
            case AUTO:
                // Checked in this order: a non-empty lines array, then a bigContentTitle and
                // summaryText that are both non-empty, then a bigPicture. For example, with lines
                // null, bigContentTitle "News", summaryText "" and a picture set, the result is
                // BIG_IMAGE, even though notifyWithBigText would accept the title alone.
                if (lines != null && lines.length > 0) {
                    return show(context, NotificationStyle.BIG_TEXT_INBOX);
                } else if (!TextUtils.isEmpty(bigContentTitle) && !TextUtils.isEmpty(summaryText)) {
                    return show(context, NotificationStyle.BIG_TEXT);
                } else if (bigPicture != null) {
                    return show(context, NotificationStyle.BIG_IMAGE);
                } else {
                    return show(context, NotificationStyle.NORMAL);
                }
            case NORMAL:
            default:
                return notifyNormal(context, id, largeIcon, title, content, contentInfo, defaults, soundFile, contentIntent, contentIntent2);
        }
    }

    /**
     * setAutoCancel removes the notification from the tray when it is tapped, and setWhen stamps
     * the current time. On Android 8.0 and later the channel id is set again to match the one
     * createBuilder registered.
     */
    private void applyBase(NotificationCompat.Builder builder, int icon, String title, String content) throws PushException {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            throw new PushException("The notify info what title or content is null.");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //设置通知所属渠道
            builder.setChannelId(CHANNEL_ID);
        }

        builder.setSmallIcon(icon).setContentTitle(title).setContentText(content)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true);
    }

    /**
     * Each value is applied only when present, so a null icon or an empty info string leaves the
     * builder's own default.
     */
    private void applyLargeIcon(NotificationCompat.Builder builder, Bitmap largeIcon, String contentInfo) {
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }

        if (!TextUtils.isEmpty(contentInfo)) {
            builder.setContentInfo(contentInfo);
        }
    }

    /**
     * Only nonzero values are applied. 0, the Builder's unset default, leaves the system color.
     */
    private void applyColor(NotificationCompat.Builder builder, int colorId) {
        if (colorId != 0) {
            builder.setColor(colorId);
        }
    }

    /**
     * When the sound file or the defaults value is missing, the defaults value goes to setDefaults
     * as a whole; null becomes 0, which means no sound, vibration or lights. When both are
     * present, setDefaults is not called. Instead each of the DEFAULT_SOUND, DEFAULT_VIBRATE and
     * DEFAULT_LIGHTS bits found in the value switches on its custom setting below, and absent bits
     * leave that feature off. On Android 8.0 and later the channel's own settings govern these
     * alerts.
     */
    private void applyDefaults(Context context, NotificationCompat.Builder builder, NotificationDefaults defaults, File soundFile) {
        if (soundFile == null || defaults == null) {
            if (defaults == null) {
                builder.setDefaults(0);
            } else {
                builder.setDefaults(defaults.getValue());
            }
        } else {
            if ((defaults.getValue() & NotificationCompat.DEFAULT_SOUND) == NotificationCompat.DEFAULT_SOUND) {
                if (DEBUG) {
                    Log.i("PushSDK", "setSoundFile: " + soundFile.getAbsolutePath());
                }
                builder.setSound(SoundUtils.getSoundUri(context, soundFile));
            }
            if ((defaults.getValue() & NotificationCompat.DEFAULT_VIBRATE) == NotificationCompat.DEFAULT_VIBRATE) {
                // The first entry is the delay, so the pattern is: wait 1000 ms, vibrate 1000 ms,
                // pause 1000 ms, vibrate 1000 ms, pause 1000 ms.
                builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            }
            if ((defaults.getValue() & NotificationCompat.DEFAULT_LIGHTS) == NotificationCompat.DEFAULT_LIGHTS) {
                // Green light, on for 100 ms and off for 100 ms, repeating.
                builder.setLights(Color.GREEN, 100, 100);
            }
        }
    }

    /**
     * The caller's PendingIntent is never set directly; the tap starts PushSdkService with action
     * SHOW_NOTIFY and passes the original as the pending extra. The request code is random from 0
     * to 4999. PendingIntents are matched by component, action and request code but not by extras,
     * and flags 0 return an existing match unchanged. So two live notifications that draw the same
     * code share the first one's extras.
     */
    private void applyIntents(Context context, NotificationCompat.Builder builder, PendingIntent contentIntent, PendingIntent contentIntent2, PendingIntent fullScreenIntent, boolean isFullScreen, int id) {
        if (contentIntent != null) {
            // 点击通知时先交给PushSdkService处理，再由其转发原本的PendingIntent
            builder.setContentIntent(PendingIntent
                    .getService(context, new Random().nextInt(5000),
                            new Intent(context, PushSdkService.class)
                                    .setAction("com.quavivik.pushsdk.server.SHOW_NOTIFY")
                                    .putExtra("pending", contentIntent)
                                    .putExtra("extra", extra)//要上报的参数
                                    .putExtra("notifictionId", id)
                                    .putExtra("mode", mode)
                                    .putExtra("mid", mid)
                                    .putExtra("type", type)
                            , 0));
        }

        // Runs after the contentIntent block, so when both are set this wrapper replaces the
        // first. The service then receives only pending and notifictionId.
        if (contentIntent2 != null) {
            builder.setContentIntent(PendingIntent
                    .getService(context, new Random().nextInt(5000),
                            new Intent(context, PushSdkService.class)
                                    .setAction("com.quavivik.pushsdk.server.SHOW_NOTIFY")
                                    .putExtra("pending", contentIntent2)
                                    .putExtra("notifictionId", id)
                            , 0));
        }
        if (fullScreenIntent != null) {
            builder.setFullScreenIntent(fullScreenIntent, isFullScreen);
        }
    }

    /**
     * Fixes id, title and content at creation; no setter can change them afterwards.
     */
    public static Builder create(int id, String title, String content) {
        return new Builder(id, title, content);
    }

    /**
     * Collects values through setters that each return this for chaining. build can be called more
     * than once, and each call gives a separate PushNotification over the same referenced objects.
     */
    public static class Builder {
        private final int id;
        private final String title;
        private final String content;
        private NotificationDefaults defaults;
        private int color;
        private String icon;
        private String contentInfo;
        private Bitmap largeIcon;
        private File soundFile;
        private String bigContentTitle;
        private String summaryText;
        private Bitmap bigPicture;
        private String[] lines;
        private PendingIntent contentIntent;
        private PendingIntent contentIntent2;
        private PendingIntent fullScreenIntent;
        private boolean fullScreen;
        private PendingIntent deleteIntent;
        private int timeout;
        /**
         * extra为点击通知时要上报的参数
         */
        private Parcelable extra;
        private String mid;
        private int mode;
        private int type;

        public Builder(int id, String title, String content) {
            // Starts at DEFAULT_ALL, so a notification uses every alert unless setDefaults is
            // called. Passing null there later turns all alerts off through applyDefaults.
            this.defaults = NotificationDefaults.DEFAULT_ALL;
            this.id = id;
            this.title = title;
            this.content = content;
        }

        public Builder setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        public Builder setDefaults(NotificationDefaults defaults) {
            this.defaults = defaults;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setContentInfo(String contentInfo) {
            this.contentInfo = contentInfo;
            return this;
        }

        public Builder setLargeIcon(Bitmap largeIcon) {
            this.largeIcon = largeIcon;
            return this;
        }

        public Builder setSoundFile(File soundFile) {
            this.soundFile = soundFile;
            return this;
        }

        /**
         * A null or empty path is ignored and keeps any file set earlier. A non-empty path is
         * wrapped in a File without checking that it exists.
         */
        public Builder setSoundFilePath(String soundFilePath) {
            if(!TextUtils.isEmpty(soundFilePath)){
                this.soundFile = new File(soundFilePath);
            }
            return this;
        }

        /**
         * Both strings feed AUTO, which picks BIG_TEXT only when both are non-empty.
         */
        public Builder setBigContent(String bigContentTitle, String summaryText) {
            this.bigContentTitle = bigContentTitle;
            this.summaryText = summaryText;
            return this;
        }

        public Builder setBigPicture(Bitmap bigPicture) {
            this.bigPicture = bigPicture;
            return this;
        }

        public Builder setLines(String[] lines) {
            this.lines = lines;
            return this;
        }

        public Builder setContentIntent(PendingIntent contentIntent) {
            this.contentIntent = contentIntent;
            return this;
        }

        public Builder setContentIntent2(PendingIntent contentIntent2) {
            this.contentIntent2 = contentIntent2;
            return this;
        }

        public Builder setFullScreenIntent(PendingIntent fullScreenIntent, boolean fullScreen) {
            this.fullScreenIntent = fullScreenIntent;
            this.fullScreen = fullScreen;
            return this;
        }

        public Builder setDeleteIntent(PendingIntent deleteIntent) {
            this.deleteIntent = deleteIntent;
            return this;
        }

        /**
         * Negative values behave like 0, since only values above 0 reach the notification.
         */
        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setExtra(Parcelable extra) {
            this.extra = extra;
            return this;
        }

        public Builder setMid(String mid) {
            this.mid = mid;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public PushNotification build() {
            return new PushNotification(this);
        }
    }
}
