package com.quavivik.common.util;

public class NumberUtils {

    /** Text that is no int gives 0. */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
