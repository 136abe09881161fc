package com.quavivik.common.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class UriUtils {

    /** Authority of the app's FileProvider (declared in the manifest). */
    private static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /** A URI another app may open: a content URI from API 24, a file URI before. */
    public static Uri getUri(Context context, String path) {
        File file = new File(path);
        if (SystemUtils.needsUriPermission()) {
            return FileProvider.getUriForFile(context, getAuthority(context), file);
        }
        return Uri.fromFile(file);
    }
}
