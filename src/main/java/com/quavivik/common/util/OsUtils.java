/*
 * Returns the tag from SystemUtils.getSystemInfo unchanged, under a second name.
 */
package com.quavivik.common.util;

public class OsUtils {

    public static String getSystemTag() {
        return SystemUtils.getSystemInfo();
    }
}
