/*
 * Stores one text value per key as a UTF-8 file in the http_cache folder under the app cache
 * directory, using the key directly as the file name. init must run before read or save, since
 * both build paths from cacheDir. read loads the file through a BackgroundTask on the AsyncLoader
 * pool and hands the text to the callback; save writes synchronously and overwrites the whole
 * file.
 */
package com.quavivik.common.cache;

import android.content.Context;

import com.quavivik.common.concurrent.AsyncLoader;
import com.quavivik.common.concurrent.BackgroundTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 文本磁盘缓存：每个 key 一个文件，位于应用缓存目录 http_cache 下。
 */
public class CacheManager {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final CacheManager instance = new CacheManager();
    private File cacheDir;

    public interface CacheCallback<T> {
        void onLoaded(T data);
    }

    public static CacheManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        cacheDir = new File(context.getApplicationContext().getCacheDir(), "http_cache");
    }

    /**
     * 后台读取，主线程回调；没有缓存时回调 null
     */
    public void read(String key, final CacheCallback<String> callback) {
        AsyncLoader.execute(new BackgroundTask<File, String>(new File(cacheDir, key)) {
            @Override
            protected String onDoInBackground(File file) {
                // A missing file or any read error gives the callback null.
                if (!file.isFile()) {
                    return null;
                }
                try (InputStream in = new FileInputStream(file)) {
                    // The buffer is sized from the file length and the loop reads until it is full
                    // or the stream ends; only the bytes actually read are decoded, so a file that
                    // shrinks mid-read gives a shorter string.
                    byte[] data = new byte[(int) file.length()];
                    int n = 0;
                    while (n < data.length) {
                        int r = in.read(data, n, data.length - n);
                        if (r < 0) break;
                        n += r;
                    }
                    return new String(data, 0, n, UTF8);
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecuteForeground(String result) {
                callback.onLoaded(result);
            }
        });
    }

    public void save(String key, String value) {
        // Creates the folder on each save; write errors are printed, not reported to the caller.
        cacheDir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(cacheDir, key))) {
            out.write(value.getBytes(UTF8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
