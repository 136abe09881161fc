/*
 * Opens files bundled in the app's assets; the caller owns the returned stream and must close it.
 */
package com.quavivik.browser.helper;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * 打开 assets 下的文件
 */
public class AssetStreamOpener {

    /**
     * 文件不存在时返回 null
     */
    public static InputStream open(Context context, String fileName) {
        try {
            return context.getAssets().open(fileName);
        } catch (IOException e) {
            // Any IOException, not only a missing file, ends up as null.
            return null;
        }
    }
}
