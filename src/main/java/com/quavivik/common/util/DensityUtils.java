/*
 * Forwards int dp values to DisplayUtils.dip2px for conversion to pixels.
 */
package com.quavivik.common.util;

import android.content.Context;

public class DensityUtils {

    public static int dip2px(Context context, int dp) {
        return DisplayUtils.dip2px(context, dp);
    }
}
