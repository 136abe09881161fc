package com.quavivik.common.util;

import android.os.Build;

public class SystemUtils {

    /** OS name and release as one tag-safe word, e.g. "Android_14". */
    public static String getSystemInfo() {
        return "Android_" + Build.VERSION.RELEASE;
    }

    /** AsyncTask.executeOnExecutor exists from API 11. */
    public static boolean isExecutorSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /** From API 24 files are shared by content URI, which needs a read grant. */
    public static boolean needsUriPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
