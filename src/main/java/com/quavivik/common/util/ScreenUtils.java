/*
 * Reads the pixel size from the Resources.getSystem() display metrics, so no Context is needed;
 * the point's x is the width and y the height.
 */
package com.quavivik.common.util;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /** Screen width and height in pixels. */
    public static Point getScreenSize() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}
