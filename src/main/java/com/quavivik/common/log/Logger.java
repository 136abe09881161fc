/*
 * Thin static wrappers that write to android.util.Log at info and debug level under the caller's
 * tag.
 */
package com.quavivik.common.log;

import android.util.Log;

public class Logger {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
