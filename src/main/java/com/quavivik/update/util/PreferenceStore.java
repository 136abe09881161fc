/*
 * Reads bundled assets through the Context's AssetManager. An IOException maps to null instead of
 * being thrown, so callers treat a missing or unreadable asset as absent.
 */
package com.quavivik.update.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 中内置的资源
 */
public class PreferenceStore {

    /**
     * assets 目录下的文件名, 读取失败时为 null
     */
    public static String[] listAssetDir(Context context, String path) {
        try {
            return context.getAssets().list(path);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * assets 文件的 UTF-8 文本(去掉首尾空白), 不存在时为 null
     */
    public static String readAssetFile(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // The whole file is buffered before decoding, so UTF-8 sequences split across
            // 4096-byte reads still decode correctly; trim also drops a trailing newline.
            return out.toString("UTF-8").trim();
        } catch (IOException e) {
            return null;
        }
    }
}
