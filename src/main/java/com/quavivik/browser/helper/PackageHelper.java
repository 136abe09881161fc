/*
 * Reports whether a package is installed by asking PackageManager for its info; a null context or
 * empty name returns false without any lookup.
 */
package com.quavivik.browser.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 应用包相关的工具
 */
public class PackageHelper {

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
