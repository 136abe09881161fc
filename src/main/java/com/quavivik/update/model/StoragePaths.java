/*
 * The path is built by string concatenation on getFilesDir(), an absolute path, so callers can
 * append resource names to it directly.
 */
package com.quavivik.update.model;

import android.content.Context;

import java.io.File;

/**
 * 下载资源的存储位置
 */
public class StoragePaths {

    /**
     * 应用 files 目录下的 doraemon/, 以分隔符结尾
     */
    public static String getRootPath(Context context) {
        return context.getFilesDir() + File.separator + "doraemon" + File.separator;
    }
}
