/*
 * Each method forwards its Context to the method of the same name in
 * com.quavivik.common.util.NetworkUtils and returns that result unchanged.
 */
package com.quavivik.common.utils;

import android.content.Context;

/** Other name of {@link com.quavivik.common.util.NetworkUtils}. */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return com.quavivik.common.util.NetworkUtils.isNetworkAvailable(context);
    }

    public static int getNetworkType(Context context) {
        return com.quavivik.common.util.NetworkUtils.getNetworkType(context);
    }
}
