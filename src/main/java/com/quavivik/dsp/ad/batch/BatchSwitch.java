/*
 * A process-wide flag, volatile so that a turnOn or turnOff on one thread is seen by isEnabled on
 * any other.
 */
package com.quavivik.dsp.ad.batch;

/**
 * 合并请求开关，默认关闭：打开后广告请求经BatchRequestQueue合并发送
 */
public class BatchSwitch {

    private static volatile boolean enabled;

    public static void turnOn() {
        enabled = true;
    }

    public static void turnOff() {
        enabled = false;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
