/*
 * Holds a width and height pair and converts it to and from "width*height" text, so 720 and 1280
 * become "720*1280".
 */
package com.quavivik.dsp.journal.event;

import android.text.TextUtils;

import com.quavivik.common.util.NumberUtils;

public class Dimension {
    private int width;
    private int height;

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Null or empty text, or text that does not split into exactly two parts on a literal '*',
     * leaves both sides 0, so "720" gives "0*0".
     */
    public Dimension(String size) {
        if (!TextUtils.isEmpty(size)) {
            String[] dimensions = size.split("\\*");
            if (dimensions != null && dimensions.length == 2) {
                width = NumberUtils.parseInt(dimensions[0]);
                height = NumberUtils.parseInt(dimensions[1]);
            }
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "*" + height;
    }
}
