/*
 * Answers two package questions: the app's own package name, and whether a package is installed,
 * which is true when PackageManager returns its info and false on NameNotFoundException.
 */
package com.quavivik.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
