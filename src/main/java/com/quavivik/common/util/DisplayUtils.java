/*
 * Converts dp to whole pixels at a display density.
 */
package com.quavivik.common.util;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtils {

    /** dp to whole pixels at the screen's density. */
    public static int dpToPx(float dp) {
        return toPx(Resources.getSystem(), dp);
    }

    public static int dpToPx(Context context, float dp) {
        return toPx(context.getResources(), dp);
    }

    public static int dip2px(Context context, int dp) {
        return toPx(context.getResources(), dp);
    }

    private static int toPx(Resources res, float dp) {
        // Adding 0.5 and then truncating rounds positive results to the nearest pixel, e.g. 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }
}
