/*
 * Computes an MD5 digest of a text's UTF-8 bytes and renders it through HexUtils.
 */
package com.quavivik.common.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    public static class Digest {

        /** MD5 of the UTF-8 text as 32 lower-case hex digits. */
        public static String hash(String text) {
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                return HexUtils.toHexString(md.digest(text.getBytes(Charset.forName("UTF-8"))));
            } catch (NoSuchAlgorithmException e) {
                // Every Java platform is required to support MD5, so this path is not expected in
                // practice.
                throw new IllegalStateException(e);
            }
        }
    }
}
