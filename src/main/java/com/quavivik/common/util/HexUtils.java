/*
 * Turns a byte array into lower-case hex text.
 */
package com.quavivik.common.util;

public class HexUtils {

    /** Two lower-case hex digits per byte. */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xF undoes sign extension, so byte -1 gives f, f rather than a negative
            // digit.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
