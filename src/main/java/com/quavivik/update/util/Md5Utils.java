/*
 * Computes a file's MD5 by streaming it through MessageDigest in 8 KB chunks, so a large file is
 * never held in memory whole. The 16-byte digest is rendered as 32 lowercase hex characters.
 */
package com.quavivik.update.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * 文件的 md5, 小写十六进制
     */
    public static String computeMd5(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Wrapping the algorithm error leaves callers a single checked exception type to
            // handle.
            throw new IOException(e);
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                digest.update(buf, 0, n);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // %02x pads each byte to two digits and treats negative bytes as unsigned, so byte -1
            // becomes "ff".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
