package com.quavivik.common.util;

import android.content.Context;

import java.util.UUID;

public class IdUtils {

    /** The device's id in tag-safe form (hex), stable across calls. */
    public static String getUniqueId(Context context) {
        return DeviceUtils.getDeviceTag(context);
    }

    /** A new random id each call. */
    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
