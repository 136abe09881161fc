/*
 * Forwards hash to com.quavivik.common.util.HashUtils.Digest.hash and returns its result
 * unchanged.
 */
package com.quavivik.common.util.hash;

public class HashUtils {

    public static String hash(String text) {
        return com.quavivik.common.util.HashUtils.Digest.hash(text);
    }
}
