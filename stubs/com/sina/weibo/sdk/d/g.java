// Stand-in for the Sina Weibo SDK (no registry serves it): its log util (obfuscated d.g), handing on to android.util.Log.
package com.sina.weibo.sdk.d;

import android.util.Log;

public class g {
    public static void b(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void c(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
