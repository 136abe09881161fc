package com.quavivik.common.k;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备标识的读取；没有权限或读取失败时返回 ""（位置为 null）。
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public class h {

    private static TelephonyManager t(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String s(String value) {
        return value == null ? "" : value;
    }

    /** IMEI */
    public static String e(Context context) {
        try {
            return s(Build.VERSION.SDK_INT >= 26 ? t(context).getImei() : t(context).getDeviceId());
        } catch (Exception ex) {
            return "";
        }
    }

    /** IMSI */
    public static String i(Context context) {
        try {
            return s(t(context).getSubscriberId());
        } catch (Exception ex) {
            return "";
        }
    }

    /** WiFi MAC */
    public static String j(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return s(wifi.getConnectionInfo().getMacAddress());
        } catch (Exception ex) {
            return "";
        }
    }

    /** 蓝牙 MAC */
    public static String k(Context context) {
        try {
            return s(BluetoothAdapter.getDefaultAdapter().getAddress());
        } catch (Exception ex) {
            return "";
        }
    }

    /** 手机设备号（GSM 为 IMEI，CDMA 为 MEID） */
    public static String l(Context context) {
        try {
            return s(t(context).getDeviceId());
        } catch (Exception ex) {
            return "";
        }
    }

    /** 最近一次定位，GPS 优先 */
    public static Location q(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            return null;
        }
    }
}
