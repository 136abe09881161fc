// Stand-in for the Sina Weibo SDK (no registry serves it): Utility.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
