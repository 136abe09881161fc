/*
 * Collects device, app and network attributes for tracking payloads, mostly as static, lazily
 * cached values. Each getter returns its field once it is set; otherwise it fetches from Build,
 * the platform or an identity helper and keeps the result for the rest of the process. The device
 * id and the unique id also persist across runs: the device id in preferences and the unique id in
 * the UuidStore file. getUniqueId can overwrite the cached device id with the one saved next to
 * the UUID. Of the cached getters, only these two are synchronized.
 */
package com.quavivik.journalbi.journal.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.net.TrafficStats;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.bisdk.api.ChannelProvider;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.DeviceUtils;
import com.quavivik.common.util.ManifestUtils;
import com.quavivik.common.util.ScreenUtils;
import com.quavivik.dsp.journal.event.ScreenSize;
import com.quavivik.journalbi.journal.payload2.NetworkTypeHelper;

import java.util.List;

/**
 * Helps provide infos about user device.
 */
public class DeviceInfo {

    private static final long LOCATION_CACHE_MS = 5000; // 5 seconds

    /**
     * Marks appUid as not yet resolved. A failed lookup leaves it at this value, so the next call
     * tries again.
     */
    private static final int UNSET = -1;

    private static String deviceId;
    private static String macAddress;
    private static String imsi;
    private static String uniqueId;
    private static String androidId;
    private static String subscriberId;
    private static String bssid;
    private static String simOperator;
    private static String osVersion;
    private static int appUid = UNSET;

    private static String brand;
    private static String model;
    private static String appVersion;
    private static ScreenSize screenSize;
    private static Location lastLocation;

    public static String getChannel(Context context) {
        // A channel set at runtime through ChannelProvider takes precedence. The ANS_CHANNEL
        // manifest meta-data is only a fallback, and an empty string is returned when neither
        // gives a value.
        String channel = ChannelProvider.getChannel();
        if (TextUtils.isEmpty(channel)) {
            channel = ManifestUtils.getMetaData(context, "ANS_CHANNEL");
        }

        Log.e("CHANNEL", "BIChannel => " + channel);

        return TextUtils.isEmpty(channel) ? "" : channel;
    }

    public static ScreenSize getScreenSize() {
        // The size is captured once, so later display changes are not reflected.
        if (screenSize != null) {
            return screenSize;
        }
        Point point = ScreenUtils.getScreenSize();
        screenSize = new ScreenSize(point.x, point.y);
        return screenSize;
    }

    public static String getBrand() {
        if (brand != null) {
            return brand;
        }
        brand = Build.BRAND;
        return brand;
    }

    public static String getModel() {
        if (model != null) {
            return model;
        }
        model = Build.MODEL;
        return model;
    }

    /**
     * Get network type
     *
     * @param context Context
     */
    public static String getNetworkType(Context context) {
        if (!checkPermissions()) {
            return "";
        }
        return NetworkTypeHelper.getNetworkType(context);
    }


    public static String getMacAddress(Context context) {
        // The cache check is on null only, as in most getters here. A null result from the
        // identity helper is fetched again next time, while an empty string is kept.
        if (macAddress != null) {
            return macAddress;
        }
        macAddress = com.quavivik.device.identity.DeviceInfo.getInstance("bi").getWifiMacAddress(context);
        return macAddress;
    }

    public static String getImsi(Context context) {
        if (imsi != null) {
            return imsi;
        }
        imsi = com.quavivik.device.identity.DeviceInfo.getInstance("bi").getImsi(context);
        return imsi;
    }

    public static String getBssid(Context context) {
        if (!checkPermissions()) {
            return "";
        }
        if (bssid != null) {
            return bssid;
        }
        bssid = com.quavivik.device.identity.DeviceInfo.getInstance("bi").getBssid(context);
        return bssid;
    }

    /**
     * @param context
     * @return SIM Operator Name
     */
    public static String getSimOperator(Context context) {
        if (simOperator != null) {
            return simOperator;
        }
        // An exception from the helper yields an empty string that is not cached, so a later call
        // retries.
        try {
            simOperator = com.quavivik.device.identity.DeviceInfo.getInstance("bi").getSimOperator(context);
            return simOperator;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        if (appVersion != null) {
            return appVersion;
        }
        // Joins the version name and code with a dot, for example name 2.1 and code 37 give
        // 2.1.37.
        appVersion = DeviceUtils.getVersionName(context) + "." + DeviceUtils.getVersionCode(context);
        return appVersion;
    }

    public static Location getLastLocation(Context context) {
        if (lastLocation != null && (System.currentTimeMillis() - 0) < LOCATION_CACHE_MS) {
            return lastLocation;
        }
        lastLocation = com.quavivik.device.identity.DeviceInfo.getInstance("bi").getLocation(context);
        return lastLocation;
    }

    public static String getOsVersion() {
        if (osVersion != null) {
            return osVersion;
        }
        osVersion = Build.VERSION.RELEASE;
        return osVersion;
    }

    public static String getSubscriberId(Context context) {
        // Unlike most getters here, this caches only a non-empty value, so an empty subscriber id
        // is read again on every call. getAppKey uses this as its fallback key.
        if (!TextUtils.isEmpty(subscriberId)) {
            return subscriberId;
        }
        subscriberId = com.quavivik.device.identity.DeviceInfo.getSubscriberId(context);
        return subscriberId;
    }

    /**
     * Returns the device ID, cached in the preferences.
     *
     * @param context
     * @return
     */
    public static synchronized String getDeviceId(Context context) {
        if (deviceId != null) {
            return deviceId;
        }

        // A stored id wins over a freshly computed one. This keeps the id stable across runs even
        // if DeviceUtils later returns a different value.
        String legacyDeviceId = PreferenceHelper.getInstance(context).getString("bi_preference_key_device_id", "");
        if (!TextUtils.isEmpty(legacyDeviceId)) {
            // Use the saved ID
            deviceId = legacyDeviceId;
            return deviceId;
        }

        // Reached only when nothing is stored. The computed id is saved, so later runs take the
        // branch above.
        deviceId = DeviceUtils.getDeviceId(context);

        // Cache it
        PreferenceHelper.getInstance(context).putString("bi_preference_key_device_id", deviceId);

        return deviceId;
    }

    /**
     * 获取唯一标识
     *
     * @param context
     * @return
     */
    public static synchronized String getUniqueId(Context context) {
        if (uniqueId != null) {
            return uniqueId;
        }

        // 存储策略:
        // 优先使用上次存储的唯一标识
        // 如果存在上次存储的问题，那么在当前App范围内的唯一标识需要一致
        List<String> uuids = UuidStore.loadUuids(context);
        // Fewer than two lines, or an empty first line, means no usable file. In that case a
        // random UUID is taken and written together with the current device id.
        if (uuids == null || uuids.size() <= 1 || TextUtils.isEmpty(uuids.get(0))) {
            // 第一次运行，使用随机的UUID
            uniqueId = UuidStore.getUuid();
            UuidStore.saveUuids(context);
            return uniqueId;
        }

        // The first line is the UUID saved by an earlier run, which keeps the unique id stable
        // across restarts.
        uniqueId = uuids.get(0);

        // 使用旧的DeviceID，替换后期新的DeviceID
        String legacyDeviceId = uuids.get(1);
        // The second line is the device id saved with the UUID. When it differs from the current
        // one, it replaces both the cached deviceId and the preference, keeping the device id
        // paired with the UUID. The getDeviceId call here may first compute and store a new id,
        // which is then overridden.
        if (!TextUtils.isEmpty(legacyDeviceId) && !TextUtils.equals(legacyDeviceId, getDeviceId(context))) {
            deviceId = legacyDeviceId;
            PreferenceHelper.getInstance(context).putString("bi_preference_key_device_id", deviceId);
        }

        return uniqueId;
    }

    /**
     * @param context
     * @return 获取Android ID
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        if (androidId != null) {
            return androidId;
        }
        androidId = com.quavivik.device.identity.DeviceInfo.getInstance("bi").getAndroidId(context);
        return androidId;
    }

    public static String getSystemInfo() {
        return DeviceUtils.getSystemInfo();
    }

    @SuppressLint("MissingPermission")
    public static String getSerialNumber(Context context) {
        // Falls back to Build.SERIAL if the helper throws, and to an empty string if that throws
        // too.
        try {
            return com.quavivik.device.identity.DeviceInfo.getInstance("bi").getSerialNumber(context);
        } catch (Throwable t1) {
            try {
                return Build.SERIAL;
            } catch (Throwable t) {
                return "";
            }
        }
    }

    // 获取应用下载字节数
    public static long getTrafficRxBytes(Context context) {
        // Queries by this app's uid, so the counts cover only this app's traffic.
        return TrafficStats.getUidRxBytes(getAppUid(context));
    }

    // 获取应用上传字节数
    public static long getTrafficTxBytes(Context context) {
        return TrafficStats.getUidTxBytes(getAppUid(context));
    }

    private static int getAppUid(Context context) {
        if (appUid != UNSET) {
            return appUid;
        }
        try {
            // A null context or package manager leaves appUid at UNSET, the same as a failed
            // lookup.
            if (context != null && context.getPackageManager() != null) {
                ApplicationInfo ai = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (ai != null) {
                    appUid = ai.uid;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appUid;
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPermissions(String... permissions) {
        return true;
    }

    public static String getPlatform() {
        return "and";
    }
}
