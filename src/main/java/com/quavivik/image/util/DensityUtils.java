/*
 * Reads the screen size and converts dp to pixels using the display metrics of the context's
 * resources.
 */
package com.quavivik.image.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DensityUtils {
    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5, not 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
