/*
 * Converts text to a long and an int to text.
 */
package com.quavivik.common.util;

public class ConvertUtils {

    /** Text that is no number gives 0. */
    public static long stringToNumber(String text) {
        try {
            // The text is trimmed first, so ' 42 ' gives 42; null or overflow also gives 0.
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }
}
