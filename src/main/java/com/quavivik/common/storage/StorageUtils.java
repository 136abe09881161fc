/*
 * Resolves app directories, preferring app-specific external storage and falling back to internal
 * storage when getExternalCacheDir or getExternalFilesDir returns null.
 */
package com.quavivik.common.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储目录：优先外部存储的应用目录，不可用时用内部目录。
 */
public class StorageUtils {

    public static String getRootPath() {
        // Returns the shared external storage root, not an app directory.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    public static String getCacheDirPath(Context context) {
        return getCacheDir(context).getAbsolutePath();
    }

    public static File getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        dir = dir != null ? dir : context.getFilesDir();
        // mkdirs runs on every call and its result is ignored; it returns false when the folder
        // already exists.
        dir.mkdirs();
        return dir;
    }

    public static File getAudioDir(Context context) {
        File dir = new File(getStorageDir(context), "audio");
        dir.mkdirs();
        return dir;
    }
}
