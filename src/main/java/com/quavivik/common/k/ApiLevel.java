/*
 * Reports from Build.VERSION.SDK_INT whether the running Android release is API level 22 or later.
 */
package com.quavivik.common.k;

import android.os.Build;

public class ApiLevel {

    /**
     * 系统版本是否支持 SubscriptionManager（API 22 起）
     */
    public static boolean supportsSubscriptionManager() {
        return Build.VERSION.SDK_INT >= 22;
    }
}
