package com.quavivik.common.util;

public class TimeUtils {

    /** Milliseconds since the epoch. */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }
}
