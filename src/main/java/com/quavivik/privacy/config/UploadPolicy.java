/*
 * Maps upload policies to and from a stored int; fromValue falls back to the single declared
 * constant for any value with no match.
 */
package com.quavivik.privacy.config;

/**
 * 数据上报策略，以 int 值保存在隐私设置中。
 */
public enum UploadPolicy {
    /** WiFi 下实时上报，移动网络下每 30 秒上报一次 */
    WIFI_REAL_TIME_CELLULAR_30S(0);

    private final int value;

    UploadPolicy(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 未知的值按默认策略处理
     */
    public static UploadPolicy fromValue(int value) {
        // A linear scan: 0 matches WIFI_REAL_TIME_CELLULAR_30S, and any other value, e.g. 5, falls
        // through to the same default.
        for (UploadPolicy policy : values()) {
            if (policy.value == value) {
                return policy;
            }
        }
        return WIFI_REAL_TIME_CELLULAR_30S;
    }
}
