/*
 * Turns a downloaded sound file into a file-scheme Uri built from its path.
 */
package com.quavivik.pushsdk.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class SoundUtils {

    /**
     * 已下载的提示音文件的 Uri
     */
    public static Uri getSoundUri(Context context, File file) {
        return Uri.fromFile(file);
    }
}
