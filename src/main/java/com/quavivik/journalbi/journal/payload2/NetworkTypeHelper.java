/*
 * Returns the type name of the connected network from NetworkUtils, or "" when there is no network
 * info or it is not connected.
 */
package com.quavivik.journalbi.journal.payload2;

import android.content.Context;
import android.net.NetworkInfo;

import com.quavivik.common.util.NetworkUtils;

/**
 * 网络类型名称（如 WIFI、MOBILE），无网络时为空
 */
public class NetworkTypeHelper {

    public static String getNetworkType(Context context) {
        NetworkInfo info = NetworkUtils.getNetworkState(context);
        return info != null && info.isConnected() ? info.getTypeName() : "";
    }
}
