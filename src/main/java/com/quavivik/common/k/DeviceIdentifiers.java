/*
 * Reads telephony, network and location identifiers from system services for a given Context. Each
 * reader wraps its whole lookup in a catch of Exception. So a missing permission, a missing
 * service or an absent adapter gives an empty string, or null for the location, instead of an
 * exception.
 */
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
public class DeviceIdentifiers {

    private static TelephonyManager telephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    // Keeps the empty-string result when a service answers null, e.g. getSubscriberId with no
    // subscriber available.
    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    /** IMEI */
    public static String getImei(Context context) {
        try {
            // getImei exists from API 26, so older releases fall back to getDeviceId.
            return emptyIfNull(Build.VERSION.SDK_INT >= 26 ? telephonyManager(context).getImei() : telephonyManager(context).getDeviceId());
        } catch (Exception ex) {
            return "";
        }
    }

    /** IMSI */
    public static String getImsi(Context context) {
        try {
            return emptyIfNull(telephonyManager(context).getSubscriberId());
        } catch (Exception ex) {
            return "";
        }
    }

    /** WiFi MAC */
    public static String getWifiMacAddress(Context context) {
        try {
            // The WifiManager is taken from the application context rather than from the given
            // one.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return emptyIfNull(wifi.getConnectionInfo().getMacAddress());
        } catch (Exception ex) {
            return "";
        }
    }

    /** 蓝牙 MAC */
    public static String getBluetoothMacAddress(Context context) {
        try {
            // getDefaultAdapter returns null on hardware without Bluetooth; the resulting
            // NullPointerException is caught and gives an empty string.
            return emptyIfNull(BluetoothAdapter.getDefaultAdapter().getAddress());
        } catch (Exception ex) {
            return "";
        }
    }

    /** 手机设备号（GSM 为 IMEI，CDMA 为 MEID） */
    public static String getDeviceId(Context context) {
        try {
            return emptyIfNull(telephonyManager(context).getDeviceId());
        } catch (Exception ex) {
            return "";
        }
    }

    /** 最近一次定位，GPS 优先 */
    public static Location getLastKnownLocation(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // The network provider is asked only when GPS has no cached fix, so an old GPS fix
            // wins over a newer network one. Both absent gives null.
            return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            return null;
        }
    }
}
