/*
 * Forwards Digest.hash to HashUtils, giving the same MD5 hex string.
 */
package com.quavivik.common.util;

public class CryptoUtils {

    public static class Digest {

        public static String hash(String text) {
            return HashUtils.Digest.hash(text);
        }
    }
}
