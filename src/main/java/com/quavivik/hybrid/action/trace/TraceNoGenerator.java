/*
 * Supplies the request trace number by returning the push SDK's encoded device id unchanged.
 */
package com.quavivik.hybrid.action.trace;

import android.content.Context;

import com.quavivik.pushsdk.analytic.DeviceId;

/**
 * 请求追踪号：设备追踪号（.tracet/.id），按推送 SDK 的 TracetNo 请求头编码
 */
public class TraceNoGenerator {
    public static String generate(Context context) {
        return DeviceId.getEncodedDeviceId(context);
    }
}
