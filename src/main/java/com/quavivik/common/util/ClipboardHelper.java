/*
 * Shows short toasts from text or a string resource and puts plain text on the system clipboard.
 * showToast and copyText only forward to show and copy.
 */
package com.quavivik.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts and copying text to the clipboard.
 */
public class ClipboardHelper {

    public static void show(Context context, CharSequence text) {
        // Toast.makeText needs a thread with a Looper, so these calls belong on the main thread.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void copy(Context context, CharSequence text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries no label, only the text.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static void copyText(Context context, CharSequence text) {
        copy(context, text);
    }
}
