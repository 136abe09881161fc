/*
 * Static helpers that read the distribution channel, manifest meta-data and version details
 * through the PackageManager. When a lookup fails, most of them return a fallback value instead of
 * throwing.
 */
package com.quavivik.syllabary.time;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quavivik.framework.mode.Environment2;

public class AppInfoUtils {
    public AppInfoUtils() {
    }

    public static String getChannel(Context context) {
        String channel = com.e.a.b.b_2.a(context);
        // TextUtils.isEmpty treats null and "" the same, so either result moves on to the manifest
        // lookup.
        return TextUtils.isEmpty(channel)?getUmengChannel(context):channel;
    }

    public static String getUmengChannel(Context context) {
        String metaChannel = "";

        try {
            // If the key is absent, this assigns null, replaceAll then throws a
            // NullPointerException that is caught, and the method returns null, not "".
            metaChannel = getMetaData(context, "UMENG_CHANNEL");
            // Braces are stripped one character at a time, so "{abc}" becomes "abc".
            metaChannel = metaChannel.replaceAll("\\{", "");
            metaChannel = metaChannel.replaceAll("\\}", "");
        } catch (Exception e) {
        }

        return metaChannel;
    }

    public static String getMetaData(Context context, String key) {
        if (context != null) {
            // Without GET_META_DATA metaData is null. A non-String value
            // throws ClassCastException to the caller.
            try {
                return (String) context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // This also returns null when the context is null. A missing key gives null from
                // the Bundle.
                return null;
            }
        }

        return null;
    }

    /**
     * Debug is on when the dev app manager sets this app to its development mode.
     */
    public static boolean isDebugEnabled(Context context) {
        return Environment2.readMode(context) == Environment2.Mode.MODE_DEV;
    }

    public static boolean isOwnChannel(Context context) {
        // Matches only the exact, case-sensitive channel "quavivik".
        boolean b = "quavivik".equals(getChannel(context));
        return b;
    }

    public static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A failed lookup gives 0, not an exception.
        return packageInfo != null ? packageInfo.versionCode : 0;
    }

    public static String getPackageName(Context context) {
        // This default is used only when the lookup throws NameNotFoundException.
        String packageName = "com.quavivik.syllabary";
        try {
            packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageName;
    }

    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // "0.0.0" is returned only when the lookup fails. A null versionName becomes the string
        // "null" through String.valueOf.
        return packageInfo != null ? String.valueOf(packageInfo.versionName) : "0.0.0";
    }
}
