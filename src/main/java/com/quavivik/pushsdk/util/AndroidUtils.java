/*
 * Static helpers the push SDK uses to work with Android. They start its push service with extras,
 * turn URI strings into intents, hash strings to padded hex and read manifest meta-data. They also
 * collect the device and app facts that AnalyticsRecord.Builder gathers: screen size, versions,
 * network type, device id, app key and channel. Many lookups absorb their expected failures and
 * return null or a constant default instead of throwing, except where a method declares
 * NameNotFoundException. One static field caches the channel, and the nested PackageUtils covers
 * foreground checks and per-package details.
 */
package com.quavivik.pushsdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.quavivik.pushsdk.constants.Constants;
import com.quavivik.pushsdk.model.QuavivikPushMessage;
import com.quavivik.pushsdk.service.PushSdkService;

import java.math.BigInteger;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class AndroidUtils {
    /**
     * Written only by setChannelCache. While it is non-null, getChannel returns it without reading
     * meta-data.
     */
    private static String channelCache;

    /**
     * On API 26 and later the service is started with startForegroundService, otherwise with
     * startService. Any Throwable is printed and swallowed, so the caller gets no signal that the
     * start failed.
     */
    public static void startPushService(Context context, String action, Bundle bundle, boolean bindService) {
        try {
            Intent intent = new Intent(action);
            intent.putExtra("data", bundle);
            intent.putExtra("",bindService);
            intent.setClass(context, PushSdkService.class);
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * Follows the same start path as startPushService. The message itself goes in as data and its
     * track value as msg_id. The type is passed both as an int and as a flag that is true only
     * when type is 1. A null message throws inside the try and is swallowed silently, so no
     * service starts.
     */
    public static void startPushServiceWithMessage(Context context, String action, QuavivikPushMessage message,int type) {
        try {
            Intent intent = new Intent(action);
            intent.putExtra("data", message);
            intent.putExtra("msg_id",message.getTrack());
            intent.putExtra("",type==1);
            intent.putExtra("type",type);
            intent.setClass(context, PushSdkService.class);
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Throwable t) {

        }
    }

    public static Intent parseIntent(String uri) {
        return parseIntentWithScheme(uri, Constants.UriScheme.HTTP_SCHEME);
    }

    /**
     * Intent.parseUri with URI_INTENT_SCHEME handles intent-style URIs. When it throws
     * URISyntaxException, the pre-built ACTION_VIEW intent is returned instead, with the raw
     * string set as its data.
     */
    public static Intent parseIntentWithScheme(String uri, String scheme) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        boolean flag = true;
        try {
            intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            flag = false;
        }
        if (!flag) {
            intent.setData(Uri.parse(uri));
        }
        return intent;
    }

    /**
     * Strips LAUNCH_SCHEME when present, so LAUNCH_SCHEME followed by com.example.app becomes
     * com.example.app, then asks the package manager for that package's launch intent. The result
     * is null when there is no launcher activity. SINGLE_TOP is added only to a non-null intent.
     */
    public static Intent getLaunchIntent(Context context, String uri) throws PackageManager.NameNotFoundException {
        String packageName = uri;
        if (packageName.startsWith(Constants.UriScheme.LAUNCH_SCHEME)) {
            packageName = packageName.substring(Constants.UriScheme.LAUNCH_SCHEME.length(), packageName.length());
        }
        Log.d(Constants.LOG_TAG, "launch: " + packageName);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (null != intent) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return intent;
    }

    /**
     * Builds an explicit ACTION_MAIN intent for the given component without starting it.
     */
    public static Intent buildComponentIntent(String packageName, String className) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(packageName, className));
        return intent;
    }

    /**
     * Null input is rejected with IllegalArgumentException. Any other failure inside hashHex is
     * printed and null is returned.
     */
    public static String hashString(String origin) {
        if (origin == null) {
            throw new IllegalArgumentException("The argument origin is null.");
        }
        String hex = null;
        try {
            hex = hashHex(origin.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hex;
    }

    /**
     * The digest bytes are read as a positive BigInteger and printed in base 16, which drops
     * leading zeros. For example, bytes 0x00 0x1f become "1f", and padLeft then restores zeros up
     * to 32 characters. The method returns null when the algorithm named by the constant is
     * unavailable.
     */
    public static String hashHex(byte[] data) {
        if (data == null) {
            throw new IllegalArgumentException("The argument data is null.");
        }

        try {
            MessageDigest digest = MessageDigest.getInstance(Constants.EMPTY_VALUE_A);
            byte[] bytes = digest.digest(data);
            BigInteger bigInt = new BigInteger(1, bytes);
            return padLeft(bigInt.toString(16), 32);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Prepends '0' until the string reaches the given length, so padLeft("abc", 5) gives "00abc".
     * When the content is already that long or longer, zeroLength is zero or negative, the loop
     * does not run, and the content is returned whole. Null is treated as empty and yields length
     * zeros.
     */
    public static String padLeft(String content, int length) {
        if (content == null) {
            content = "";
        }
        StringBuilder sb = new StringBuilder(length);
        int zeroLength = length - content.length();

        for (int i = 0; i < zeroLength; i++) {
            sb.append('0');
        }
        sb.append(content);

        return sb.toString();
    }

    /**
     * Reads this app's own application meta-data and returns null when its own package cannot be
     * found.
     */
    public static String getMetaData(Context context, String name) {
        String value=null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // an app without meta-data has none; an undeclared key stays null
            if (appInfo.metaData != null) {
                value = appInfo.metaData.getString(name);
                // numeric meta-data values are not returned by getString
                if (value == null && appInfo.metaData.containsKey(name)) {
                    // An integer entry becomes its decimal text, e.g. 10086 becomes "10086". A
                    // present entry of another type such as a boolean yields "0", since getInt
                    // returns its default when the type differs.
                    value = String.valueOf(appInfo.metaData.getInt(name));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Width and height are joined with no separator, so 1080 by 1920 gives "10801920".
     */
    public static String getScreenSize(Context context) {
        Resources r = context.getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        return dm.widthPixels + "" + dm.heightPixels;
    }

    public static String getAppVersionWithCode(Context context) {
        String version = Constants.EMPTY_VALUE_B;
        if (null != context) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                if (null != pi) {
                    version = pi.versionName + "." + pi.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    /**
     * Returns "0.0.0" only when the package info cannot be read. A null versionName from the
     * package is returned as it is.
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packInfo != null) {
                return packInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "0.0.0";
    }

    public static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packInfo != null) {
                return packInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Asks about the grant held by this app's own package name, taken from the given context.
     */
    public static boolean hasPermission(Context context, String permission) {
        return PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission(permission, context.getPackageName());
    }

    @SuppressLint("DefaultLocale")
    public static String getNetworkType(Context context) {
        // The do-while(false) lets each failed precondition break out to the single return,
        // keeping the constant default. The preconditions are a context, the ACCESS_NETWORK_STATE
        // permission and a ConnectivityManager.
        String networkType = Constants.EMPTY_VALUE_H;
        do {
            if (null == context) {
                break;
            }
            try {
                if (!hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
                    break;
                }
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm == null) {
                    break;
                }
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                String typeName = null;
                // With an active network, wifi is reported as "wifi". Any other type is replaced
                // by the mobile NetworkInfo's extra info. If there is no mobile NetworkInfo, the
                // resulting exception is caught below and the default is kept.
                if (activeNetwork != null) {
                    typeName = activeNetwork.getTypeName().toLowerCase();
                    if (TextUtils.isEmpty(typeName) || !typeName.equals("wifi")) {
                        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        typeName = mobileNetwork.getExtraInfo();
                    }
                }
                // A missing or empty name, including the case of no active network at all, becomes
                // "offline".
                networkType = TextUtils.isEmpty(typeName) ? "offline" : typeName;
            } catch (Throwable me) {
                // keep the default value
            }
        }
        while (false);
        return networkType;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String deviceId = Constants.EMPTY_VALUE_G2;
        if (null != context) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (null != telephonyManager) {
                if (Build.VERSION.SDK_INT >= 23) {
                    int permission = context
                            .checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                    if (PackageManager.PERMISSION_GRANTED == permission) {
                        deviceId = telephonyManager.getDeviceId();
                    }
                } else {
                    deviceId = telephonyManager.getDeviceId();
                }
            }
        }
        return deviceId;
    }

    public static String getAppKey(Context context) {
        return getMetaData(context, Constants.APP_KEY_META);
    }

    public static String getAnsChannel(Context context) {
        return getMetaData(context, Constants.CHANNEL_META);
    }

    /**
     * Returns the cached channel first. Otherwise it returns the first non-empty value among
     * JPUSH_CHANNEL_META, CHANNEL_META and UMENG_CHANNEL_META, in that order, else null. A value
     * found here is not stored in the cache; only setChannelCache fills it.
     */
    public static String getChannel(Context context) {
        if (channelCache != null) return channelCache;
        String chn = getMetaData(context, Constants.JPUSH_CHANNEL_META);
        if(!TextUtils.isEmpty(chn)){
            return chn;
        }
        chn = getMetaData(context, Constants.CHANNEL_META);
        if (!TextUtils.isEmpty(chn)) {
            return chn;
        } else {
            chn = getMetaData(context, Constants.UMENG_CHANNEL_META);
            if (!TextUtils.isEmpty(chn)) {
                return chn;
            }
        }

        return null;
    }

    public static void setChannelCache(String chn) {
        channelCache = chn;
    }

    public static class PackageUtils {
        /**
         * Compares the package of the top activity in the first task returned, at most one, with
         * this app's package. A null ActivityManager or an empty task list gives false.
         */
        public static boolean isAppInForeground(Context context) {
            boolean foreground = false;
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
            // no task, e.g. only the push service runs
            if (tasks != null && !tasks.isEmpty()) {
                ComponentName cn = tasks.get(0).topActivity;
                String currentPN = cn.getPackageName();
                if (!TextUtils.isEmpty(currentPN) && currentPN.equals(context.getPackageName())) {
                    foreground = true;
                }
            }

            return foreground;
        }

        /**
         * The package lookups here throw NameNotFoundException when the named package is not
         * installed, and leave that to the caller.
         */
        public static Drawable loadAppIcon(Context context, String packageName) throws PackageManager.NameNotFoundException {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            return info.applicationInfo.loadIcon(manager);
        }

        public static int getAppIconResId(Context context, String packageName) throws PackageManager.NameNotFoundException {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            // This is a resource id inside the named package's resources, and 0 when that
            // application declares no icon.
            return info.applicationInfo.icon;
        }

        /**
         * Starts an explicit activity by package and class name. Nothing is caught, so an
         * ActivityNotFoundException from startActivity reaches the caller.
         */
        public static void startComponent(Context context, String packageName, String className) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, className));
            context.startActivity(intent);
        }

        public static String getAppVersionName(Context context, String packageName) throws PackageManager.NameNotFoundException {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            return info.versionName;
        }

        public static int getAppVersionCode(Context context, String packageName) throws PackageManager.NameNotFoundException {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            return info.versionCode;
        }
    }
}
