/*
 * Encodes bytes as Base64 with no line breaks, for a single header line.
 */
package com.quavivik.pushsdk.analytic;

import android.util.Base64;

/**
 * 请求头中设备标识的编码（单行 Base64）。
 */
public class ByteEncoder {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
