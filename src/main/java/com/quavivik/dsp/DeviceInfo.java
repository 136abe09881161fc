/*
 * Gathers device and app details through static getters, most of which fetch a value once from
 * DeviceUtils, ScreenUtils or android.os.Build and keep it in a static field for the rest of the
 * process. Network type is read again on every call, and the last location is reused for 5000 ms
 * before it is fetched again. Getters that take a Context pass it to the utility only on a fetch;
 * once a value is cached, later contexts are ignored.
 */
package com.quavivik.dsp;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.ScreenUtils;
import com.quavivik.dsp.journal.event.NetworkType;
import com.quavivik.dsp.journal.event.ScreenSize;

public class DeviceInfo
{
    private static String deviceId;
    private static String macAddress;
    private static String carrier;
    private static String brand;
    private static String model;
    private static String osVersion;
    private static String appVersion;
    private static ScreenSize screenSize;
    private static String ipAddress;
    private static NetworkType networkType;
    private static Location lastLocation;
    private static long lastLocationTime;
    private static final long LOCATION_CACHE_MILLIS = 5000; // 缓存位置信息5秒钟

    public static String getDeviceId(Context context)
    {
        // A null result is not cached, so a utility that returns null is asked again on the next
        // call.
        if (deviceId == null)
        {
            deviceId = DeviceUtils.getDeviceId(context);
        }
        return deviceId;
    }

    public static ScreenSize getScreenSize()
    {
        if (screenSize == null)
        {
            // Width and height are captured once; later rotation does not change the cached
            // ScreenSize.
            Point p = ScreenUtils.getScreenSize();
            screenSize = new ScreenSize(p.x, p.y);
        }
        return screenSize;
    }

    public static String getBrand()
    {
        if (brand == null)
        {
            brand = android.os.Build.BRAND;
        }
        return brand;
    }

    public static String getModel()
    {
        if (model == null)
        {
            model = android.os.Build.MODEL;
        }
        return model;
    }

    public static NetworkType getNetworkType(Context context)
    {
        // Read again on every call, so the result follows connectivity changes; the field only
        // keeps the latest value.
        networkType = NetworkType.fromCode(NetworkUtils.getNetworkType(context));
        return networkType;
    }

    public static String getCarrier(Context context)
    {
        if (carrier == null)
        {
            carrier = DeviceUtils.getCarrierName(context);
        }
        return carrier;
    }

    public static String getMacAddress(Context context)
    {
        if (macAddress == null)
        {
            macAddress = DeviceUtils.getMacAddress(context);
        }
        return macAddress;
    }

    public static String getIpAddress(Context context)
    {
        if (ipAddress == null)
        {
            ipAddress = DeviceUtils.getIpAddress(context);
        }
        return ipAddress;
    }

    public static String getAppVersion(Context context)
    {
        if (appVersion == null)
        {
            // Joins the prefix and suffix with a dot, so a prefix of 3.10 and a suffix of 4 give
            // 3.10.4.
            appVersion = DeviceUtils.getAppVersionPrefix(context) + "." + DeviceUtils.getAppVersionSuffix(context);
        }
        return appVersion;
    }

    public static Location getLastLocation(Context context)
    {
        // The cache is used only when a location exists and is under 5000 ms old: fetched at
        // t=1000, it is reused up to t=5999 and fetched again at t=6000. A null result is fetched
        // again on the next call.
        boolean cacheAvailable = lastLocation != null && (System.currentTimeMillis() - lastLocationTime) < LOCATION_CACHE_MILLIS;
        if (!cacheAvailable)
        {
            lastLocation = DeviceUtils.getLocation(context);
            lastLocationTime = System.currentTimeMillis();
        }
        return lastLocation;
    }

    public static String getOsVersion()
    {
        if (osVersion == null)
        {
            osVersion = android.os.Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    public static String getSdkVersion()
    {
        // Gives the SDK build's version name, not the host app's version from getAppVersion.
        return BuildConfig.VERSION_NAME;
    }

    public static String getPlatform()
    {
        return "and";
    }
}
