/*
 * Downloads a URL to a file in a background task and reports the outcome on the main thread.
 * onDoInBackground returns the HTTP status, or -1 when an IOException occurs.
 * onPostExecuteForeground then calls onCompleted for 2xx codes and onFailed for everything else,
 * passing the same target File either way.
 */
package com.quavivik.common.download;

import com.quavivik.common.concurrent.AsyncLoader;
import com.quavivik.common.concurrent.BackgroundTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载文件到指定路径，结果在主线程回调（参数为 HTTP 状态码，连接失败为 -1）。
 */
public class BasicDownloader {

    public interface Callback {
        void onCancelled();

        void onFailed(int status, File file);

        void onCompleted(int status, File file);
    }

    public static void download(final String url, String path, final Callback callback) {
        final File file = new File(path);
        AsyncLoader.execute(new BackgroundTask<String, Integer>(url) {
            @Override
            protected Integer onDoInBackground(String url) {
                int status = -1;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    status = connection.getResponseCode();
                    // Integer division keeps only the hundreds digit, e.g. 404 / 100 = 4, so any
                    // non-2xx status returns before the file is touched.
                    if (status / 100 != 2) {
                        return status;
                    }
                    // Parent folders are created first. The mkdirs result is ignored, so a failure
                    // shows up as an IOException from FileOutputStream.
                    File dir = file.getParentFile();
                    if (dir != null) {
                        dir.mkdirs();
                    }
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    return status;
                } catch (IOException e) {
                    // A 2xx status here means the failure came while writing, so the partly
                    // written file is removed. A failure before any response leaves an existing
                    // file alone.
                    if (status / 100 == 2) {
                        file.delete();
                    }
                    return -1;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }

            @Override
            protected void onPostExecuteForeground(Integer status) {
                // -1 / 100 is 0, so connection failures also go to onFailed.
                if (status / 100 == 2) {
                    callback.onCompleted(status, file);
                } else {
                    callback.onFailed(status, file);
                }
            }
        });
    }
}
