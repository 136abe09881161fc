/*
 * Reads the active network from ConnectivityManager and classifies it into the TYPE_ constants: no
 * connection, Wi-Fi, or a mobile generation chosen from the radio subtype.
 */
package com.quavivik.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

    /** Network type codes: none/unknown, WAP, 2G, 3G, 4G, Wi-Fi (as dsp NetworkType). */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_2G = 1;
    public static final int TYPE_3G = 2;
    public static final int TYPE_4G = 3;
    public static final int TYPE_WIFI = 10;

    /**
     * Null when the connectivity service is missing or no network is active.
     */
    public static NetworkInfo getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(NetworkInfo info) {
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isConnected(getNetworkState(context));
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = getNetworkState(context);
        if (!isConnected(info)) {
            return TYPE_NONE;
        }
        // Wi-Fi is checked first and needs no subtype.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        // Other transports, such as Ethernet or Bluetooth tethering, report TYPE_NONE, the same as
        // no connection.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return TYPE_NONE;
        }
        // Mobile subtypes map to generations, e.g. HSPA to TYPE_3G and LTE to TYPE_4G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return TYPE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            // 5G NR and IWLAN are folded into TYPE_4G, since there is no separate code for them.
            case TelephonyManager.NETWORK_TYPE_NR:
                return TYPE_4G;
            // Unknown or newer subtypes fall back to TYPE_NONE, so a connected phone can still
            // report TYPE_NONE.
            default:
                return TYPE_NONE;
        }
    }
}
