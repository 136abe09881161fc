package com.quavivik.common.util;

public class StringUtils {

    /** The text of a value; null gives "". */
    public static String valueOf(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Push aliases and tokens: MD5 hex, which keeps to the characters and length a push alias allows.
     */
    public static class AliasEncoder {

        public static String encode(String text) {
            return HashUtils.Digest.hash(text);
        }
    }
}
