/*
 * Static logging helpers that pass each message to the shared Logger under one fixed tag, so all
 * BI SDK output can be filtered together.
 */
package com.quavivik.journalbi.journal.payload2;

import com.quavivik.common.util.Logger;

/**
 * BI SDK 日志
 */
public class BiLogger {

    private static final String TAG = "BISDK";

    public static void d(String msg) {
        Logger.d(TAG, msg);
    }

    public static void logDebug(String msg) {
        Logger.debug(TAG, msg);
    }

    public static void logError(String msg) {
        Logger.error(TAG, msg);
    }
}
