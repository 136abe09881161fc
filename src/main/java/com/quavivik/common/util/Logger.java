/*
 * Static logging helpers over android.util.Log at verbose, debug, info, warn and error levels,
 * plus short aliases that forward to the same levels.
 */
package com.quavivik.common.util;

import android.util.Log;

/**
 * Log output through android.util.Log; the one-argument forms use the default tag.
 */
public class Logger {

    /**
     * Tag used by every one-argument method.
     */
    private static final String TAG = "Logger";

    public static void log(String msg) {
        // String.valueOf turns a null message into the text null, so a null message is still
        // logged.
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * log writes at debug level, the same as debug.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void verbose(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debugWithTag(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
