// Stand-in for an obfuscated outside channel reader (com.e.a.b.b_2): reads the channel a build writes as the APK's zip comment.
package com.e.a.b;

import android.content.Context;

import java.util.zip.ZipFile;

public class b_2 {
    /** The channel recorded in the installed APK, or null when it records none. */
    public static String a(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null || comment.trim().isEmpty() ? null : comment.trim();
        } catch (Exception e) {
            return null;
        }
    }
}
