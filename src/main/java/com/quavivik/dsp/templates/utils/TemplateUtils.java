/*
 * Static parsers for template strings; the numeric helpers all go through parseFloat, which trims
 * first and falls back to 0 on unparsable input.
 */
package com.quavivik.dsp.templates.utils;

import android.content.Context;
import android.graphics.Color;

import com.quavivik.common.util.DisplayUtils;

/**
 * 模板属性值的解析：颜色、数值与dp/sp尺寸
 */
public class TemplateUtils {

    /**
     * "#RRGGBB" / "#AARRGGBB"；空或无法解析时抛出异常
     */
    public static int parseColor(String color) {
        // Trimming lets " #FF0000 " parse; a null color throws before parsing.
        return Color.parseColor(color.trim());
    }

    public static String stripSuffix(String value, String suffix) {
        // Removes one trailing suffix if present: ("12dp", "dp") gives "12", while ("12", "dp")
        // stays "12".
        return value.endsWith(suffix) ? value.substring(0, value.length() - suffix.length()) : value;
    }

    /**
     * 无法解析时为0
     */
    public static float parseFloat(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int parseValue(String value) {
        // The cast truncates toward zero: "3.9" gives 3, and "-3.9" gives -3.
        return (int) parseFloat(value);
    }

    public static int dipToPx(Context context, String value) {
        return DisplayUtils.dpToPx(context, parseFloat(value));
    }

    public static int spToPx(Context context, String value) {
        // Adds 0.5 before the cast to round: 11 sp at scaledDensity 1.5 is 16.5, plus 0.5 gives
        // 17.
        return (int) (parseFloat(value) * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
