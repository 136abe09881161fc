/*
 * Defines a one-method string encoder type and one shared instance whose encode forwards the text
 * to HashUtils.Digest.hash.
 */
package com.quavivik.common.util;

public class SignUtils {

    public interface Encoder {
        String encode(String text);
    }

    /** MD5 hex of the text. */
    public static final Encoder md5Encoder = new Encoder() {
        @Override
        public String encode(String text) {
            return HashUtils.Digest.hash(text);
        }
    };
}
