/*
 * Passes a URI string to whichever app can view it, through an ACTION_VIEW intent.
 */
package com.quavivik.browser.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 交给其他应用打开的链接
 */
public class BrowserHelper {

    /**
     * 有应用能打开该 scheme 时交给它打开并返回 true
     */
    public static boolean handleScheme(Context context, String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        // When no activity matches, the method returns false and nothing is launched.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
