/*
 * Holds a screen width and height and converts them to and from "width*height" text for the record
 * and extended-event resolution setters; 1080 by 1920 becomes "1080*1920".
 */
package com.quavivik.dsp.journal.event;

import android.text.TextUtils;

import com.quavivik.common.util.NumberUtils;

public class ScreenSize {
    private int width;
    private int height;

    public ScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Null or empty text, or text that does not split into exactly two parts on a literal '*',
     * leaves both 0; "1080*" gives "0*0".
     */
    public ScreenSize(String size) {
        if (!TextUtils.isEmpty(size)) {
            String[] dimensions = size.split("\\*");
            if (dimensions != null && dimensions.length == 2) {
                width = NumberUtils.parseInt(dimensions[0]);
                height = NumberUtils.parseInt(dimensions[1]);
            }
        }
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public String toString() {
        return width + "*" + height;
    }
}
