/*
 * Provides independent string helpers: a JSON-style array of a SparseArray's values, extension and
 * MIME lookup by the text after the last dot, hex conversion of strings and bytes, and a
 * User-Agent built from build properties. The methods keep no state between calls.
 */
package com.quavivik.pushsdk.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

public class TextUtil {
    public static String sparseArrayToJson(SparseArray<String> sparseArray) {
        // A null array gives "[]". A null value is written as the text null
        // inside quotes.
        if (sparseArray == null) {
            return "[]";
        }
        StringBuilder json = new StringBuilder();
        json.append("[");
        int size = sparseArray.size();
        // valueAt walks indexes in ascending key order, so keys 5→"a" and 2→"b" give ["b","a"];
        // the keys themselves are dropped.
        for (int i = 0; i < size; i++) {
            if (i != 0) {
                json.append(",");
            }
            json.append("\"");
            json.append(sparseArray.valueAt(i));
            json.append("\"");
        }
        json.append("]");
        return json.toString();
    }

    public static String getFileExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String extension = null;
        try {
            // The result keeps the dot: "img/a.png" gives ".png" and "a.b/c" gives ".b/c". Without
            // a dot lastIndexOf is -1, substring throws, and null is returned.
            extension = url.substring(url.lastIndexOf("."), url.length());
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return extension;
    }

    public static String getMimeType(String url) {
        if (TextUtils.isEmpty(url)) {
            return "text/plain";
        }
        int dotIndex = url.lastIndexOf(".");
        if (dotIndex < 0) {
            return "text/plain";
        }
        String extension = url.substring(dotIndex, url.length());
        // The comparison is case-sensitive, so ".JPG" falls through to text/plain.
        if (".jpg".equals(extension)) {
            return "image/jpg";
        } else if (".mp3".equals(extension)) {
            return "audio/mp3";
        } else if (".png".equals(extension)) {
            return "image/png";
        } else {
            return "text/plain";
        }
    }

    public static String stringToHex(String s) {
        // Uses the platform default charset; hexToString decodes with the same default, so both
        // must run with the same one to round-trip.
        return bytesToHex(s.getBytes());
    }

    public static String hexToString(String hex) {
        return new String(hexToBytes(hex));
    }

    /**
     * 16进制字符串转byte[]
     */
    public static byte[] hexToBytes(String hex) {
        // An odd length drops the last digit, so "ABC" gives the single byte 0xAB. valueOf reads
        // "FF" as 255, which byteValue wraps to -1; a pair that is not hex throws
        // NumberFormatException.
        int strLen = hex.length() / 2;
        byte[] bRet = new byte[strLen];
        for (int i = 0; i < strLen; i++) {
            bRet[i] = Integer.valueOf(hex.substring(i * 2, i * 2 + 2),
                    16).byteValue();
        }
        return bRet;
    }

    /**
     * bytesToHex
     *
     * @param bytes bytes
     * @return hex
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuffer hex = new StringBuffer(bytes.length * 2);
        for (byte b : bytes) {
            appendHexByte(hex, b);
        }
        return hex.toString();
    }

    private static void appendHexByte(StringBuffer hex, byte b) {
        // The shift keeps the sign, so for b = -1 (0xFF), b >> 4 is -1, and masking with 0xf gives
        // 15, 'F'. Each byte becomes two upper-case digits.
        hex.append("0123456789ABCDEF".charAt((b >> 4) & 0xf));
        hex.append("0123456789ABCDEF".charAt(b & 0xf));
    }

    private static final String ANDROID_UA_FORMAT
            = "Android %s (HJApp class)";

    public static boolean isSupported(String s) {
        return false;
    }

    /**
     * 获取User-Agent
     *
     * @return User-Agent
     */
    public static String getUserAgent() {
        StringBuffer buffer = new StringBuffer();
        String release = Build.VERSION.RELEASE;
        if (release.length() > 0) {
            buffer.append(release);
        } else {
            buffer.append("1.0");
        }
        // The model is added only on release builds, whose codename is REL.
        if ("REL".equals(Build.VERSION.CODENAME)) {
            String model = Build.MODEL;
            if (model.length() > 0) {
                buffer.append("; ");
                buffer.append(model);
            }
        }
        String id = Build.ID;
        if (id.length() > 0) {
            buffer.append(" Build/");
            buffer.append(id);
        }
        // For release 9, model X1 and id PQ3A the result is "Android 9; X1 Build/PQ3A (HJApp
        // class)". An empty release becomes 1.0.
        return String.format(ANDROID_UA_FORMAT, buffer);
    }
}
