/*
 * Formats epoch milliseconds as text in the default time zone.
 */
package com.quavivik.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** e.g. "2024-05-01 13:45:10", local time. */
    public static String format(long time) {
        // A fresh formatter on each call avoids sharing a SimpleDateFormat across threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
