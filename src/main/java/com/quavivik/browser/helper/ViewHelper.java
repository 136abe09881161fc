/*
 * Tints an ImageView by applying a color filter of the given color.
 */
package com.quavivik.browser.helper;

import android.widget.ImageView;

/**
 * 标题栏图标着色
 */
public class ViewHelper {

    public static void setTint(ImageView imageView, int color) {
        imageView.setColorFilter(color);
    }
}
