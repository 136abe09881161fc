/*
 * Passes dp-to-pixel conversion unchanged to the common DisplayUtils helper.
 */
package com.quavivik.framework.util;

import android.content.Context;

import com.quavivik.common.util.DisplayUtils;

public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return DisplayUtils.dpToPx(context, dp);
    }
}
