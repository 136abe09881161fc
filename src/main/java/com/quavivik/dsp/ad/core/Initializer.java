/*
 * init only calls DeviceInfo.getScreenSize and discards what it returns, so that call's work
 * happens during SDK setup.
 */
package com.quavivik.dsp.ad.core;

import android.app.Application;

import com.quavivik.dsp.DeviceInfo;

/**
 * SDK初始化时的准备工作：预先读取设备信息（屏幕尺寸），之后的请求和日志直接使用缓存
 */
public class Initializer {

    public static void init(Application application) {
        DeviceInfo.getScreenSize();
    }
}
