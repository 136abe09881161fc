/*
 * Gathers device, app, network and location facts, mostly by forwarding to DeviceIdUtil, AppUtils,
 * SystemUtils and PackageUtils or by reading Build fields. Several methods are plain aliases of
 * others. The readers handle failure differently: getMacAddress and getLocation map only
 * SecurityException to null, while getIpAddress returns null on any exception.
 */
package com.quavivik.common.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.quavivik.deviceid.DeviceIdUtil;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtils {

    public static String getDeviceId(Context context) {
        return DeviceIdUtil.getDeviceId(context);
    }

    /** The device id hashed to hex, usable as a push tag. */
    public static String getDeviceTag(Context context) {
        return DeviceIdUtil.getHashedDeviceId(context);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion() {
        return getOsVersion();
    }

    public static String getDeviceModel(Context context) {
        // The context is not used; the result equals getPhoneModel.
        return Build.MODEL;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getSystemInfo() {
        return SystemUtils.getSystemInfo();
    }

    public static String getPackageName(Context context) {
        return PackageUtils.getPackageName(context);
    }

    public static String getVersionName(Context context) {
        return AppUtils.getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return AppUtils.getVersionCode(context);
    }

    /** True when an su binary is on the device. */
    public static boolean isRooted() {
        // Each folder is tried with su appended, and the first existing file ends the search.
        String[] dirs = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/vendor/bin/", "/su/bin/"};
        for (String dir : dirs) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /** The carrier name; the dsp requests send it under the carrier key ("bj"). */
    public static String getCarrierName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Null only when the telephony service is missing.
        return tm == null ? null : tm.getNetworkOperatorName();
    }

    public static String getCarrier(Context context) {
        return getCarrierName(context);
    }

    /** With getAppVersionSuffix the app version "name.code" the dsp requests send ("bn"). */
    public static String getAppVersionPrefix(Context context) {
        return getVersionName(context);
    }

    public static String getAppVersionSuffix(Context context) {
        // A failed package lookup makes the version code 0, so this returns "0" rather than
        // failing.
        return String.valueOf(getVersionCode(context));
    }

    /** Wi-Fi MAC address, or null without the permission. */
    public static String getMacAddress(Context context) {
        // Only a SecurityException becomes null here; other exceptions reach the caller.
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm.getConnectionInfo().getMacAddress();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** The first non-loopback IPv4 address, or null. */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // A 4-byte raw address marks IPv4, so IPv6 addresses are skipped; the first
                    // match in interface enumeration order wins.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces to read
        }
        return null;
    }

    /** The newest last-known location of any provider, or null without the permission. */
    public static Location getLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers, so a disabled provider is never
            // consulted.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                // The strict greater-than keeps the earlier provider when times are equal. E.g. a
                // GPS fix at time 1000 and a network fix at time 2000 give the network fix.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }
}
