/*
 * Pairs each platform with its numeric code. valueOf(int), an overload beside the built-in
 * valueOf(String), reverses the mapping by a linear scan: 4 gives PLATFORM_SINA, 1 gives null.
 */
package com.quavivik.social.sdk;

/**
 * 第三方账号平台，value 为接口与打点中的平台编号
 */
public enum SocialPlatform {
    PLATFORM_QQ(2),
    PLATFORM_WEIXIN(3),
    PLATFORM_SINA(4),
    PLATFORM_HUAWEI(5),
    PLATFORM_ONEKEY(6);

    private final int value;

    SocialPlatform(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 未知编号为 null
     */
    public static SocialPlatform valueOf(int value) {
        for (SocialPlatform platform : values()) {
            if (platform.value == value) {
                return platform;
            }
        }
        return null;
    }
}
