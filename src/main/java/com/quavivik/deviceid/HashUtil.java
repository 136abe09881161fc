/*
 * Turns a byte array into its MD5 digest as lowercase hex, two characters per digest byte.
 */
package com.quavivik.deviceid;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    /**
     * MD5，32 位小写十六进制
     */
    public static String hash(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // "%02x" pads and prints the byte unsigned: 10 gives "0a", -1 gives "ff"; the 16
                // digest bytes give 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
