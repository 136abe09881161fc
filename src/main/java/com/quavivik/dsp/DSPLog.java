/*
 * Forwards info, debug, warning and error messages to the shared Logger, with or without a tag,
 * but only while DSPSDK.isDebugMode() returns true; otherwise each call does nothing. The flag is
 * read on every call, so DSPSDK.setDebugMode takes effect at once and needs no setup here.
 */
package com.quavivik.dsp;

import com.quavivik.common.util.Logger;

public class DSPLog {

    /**
     * Debug mode starts as false, so nothing reaches the Logger until setDebugMode(true) is
     * called.
     */
    public static void logInfo(String tag, String message) {
        if (DSPSDK.isDebugMode()) {
            Logger.info(tag, message);
        }
    }

    public static void logInfo(String message) {
        if (DSPSDK.isDebugMode()) {
            Logger.info(message);
        }
    }

    public static void logDebug(String tag, String message) {
        if (DSPSDK.isDebugMode()) {
            Logger.debug(tag, message);
        }
    }

    public static void logDebug(String message) {
        if (DSPSDK.isDebugMode()) {
            Logger.debug(message);
        }
    }

    public static void logWarning(String tag, String message) {
        if (DSPSDK.isDebugMode()) {
            Logger.warn(tag, message);
        }
    }

    public static void logWarning(String message) {
        if (DSPSDK.isDebugMode()) {
            Logger.warn(message);
        }
    }

    public static void logError(String tag, String message) {
        if (DSPSDK.isDebugMode()) {
            Logger.error(tag, message);
        }
    }

    public static void logError(String message) {
        if (DSPSDK.isDebugMode()) {
            Logger.error(message);
        }
    }
}
