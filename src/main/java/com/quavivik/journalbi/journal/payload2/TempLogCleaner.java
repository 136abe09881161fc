/*
 * Deletes the files in the bi_temp_log folder under the cache directory whose last change is more
 * than seven days old, and logs each delete that fails.
 */
package com.quavivik.journalbi.journal.payload2;

import android.content.Context;

import com.quavivik.common.storage.StorageUtils;

import java.io.File;

/**
 * 清理缓存目录中超过 7 天的临时日志文件
 */
public class TempLogCleaner {

    private static final String TEMP_DIR = "bi_temp_log";
    /**
     * 7*24*60*60 is 604800 seconds; times 1000L gives 604,800,000 ms as a long.
     */
    private static final long MAX_AGE_MS = 7 * 24 * 60 * 60 * 1000L;

    public static void deleteOldTempLogs() {
        Context context = AppContextHolder.getInstance().getContext();
        File[] files = new File(StorageUtils.getCacheDir(context), TEMP_DIR).listFiles();
        // listFiles gives null when the folder is missing or is not a directory, so there is
        // nothing to clean.
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            // Only files strictly older than the limit are deleted, and because of short-circuit
            // evaluation a delete is attempted only for those files.
            if (now - file.lastModified() > MAX_AGE_MS && !file.delete()) {
                BiLogger.logError("delete temp log fail: " + file.getPath());
            }
        }
    }
}
