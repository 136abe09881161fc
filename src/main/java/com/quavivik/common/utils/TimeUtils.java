package com.quavivik.common.utils;

/** Other name of {@link com.quavivik.common.util.TimeUtils}. */
public class TimeUtils {

    public static long getCurrentTime() {
        return com.quavivik.common.util.TimeUtils.getTimestamp();
    }
}
