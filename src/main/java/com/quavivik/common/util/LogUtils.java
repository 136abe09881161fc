/*
 * Forwards legacy logging calls to this package's Logger. print maps to debug, and the
 * one-argument forms log under Logger's default tag.
 */
package com.quavivik.common.util;

/**
 * Older name of {@link Logger}'s calls.
 */
public class LogUtils {

    public static void print(String msg) {
        Logger.debug(msg);
    }

    public static void print(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void debug(String msg) {
        Logger.debug(msg);
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void warn(String msg) {
        Logger.warn(msg);
    }
}
