/*
 * Forwards digest to com.quavivik.common.util.HashUtils.Digest.hash and returns its result
 * unchanged.
 */
package com.quavivik.common.util.crypto;

public class HashUtils {

    public static String digest(String text) {
        return com.quavivik.common.util.HashUtils.Digest.hash(text);
    }
}
