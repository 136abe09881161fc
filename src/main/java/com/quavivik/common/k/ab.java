package com.quavivik.common.k;

import android.os.Build;

public class ab {

    /**
     * 系统版本是否支持 SubscriptionManager（API 22 起）
     */
    public static boolean p() {
        return Build.VERSION.SDK_INT >= 22;
    }
}
