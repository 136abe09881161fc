/*
 * Forwards a path and Context to UriUtils.getUri and returns its Uri.
 */
package com.quavivik.common.util;

import android.content.Context;
import android.net.Uri;

public class FileUriHelper {

    public static Uri getUri(Context context, String path) {
        return UriUtils.getUri(context, path);
    }
}
