/*
 * Fetches one URL with a plain HttpURLConnection and streams it into a file, outside the Volley
 * queue. download() calls onDownloadStart on the caller's thread, runs fetch on a new thread, and
 * posts progress and the final success or failure to the main thread. syncDownload() runs fetch on
 * the calling thread with no callbacks and returns its DownloadResult. fetch never throws: every
 * failure is stored in the result.
 */
package com.quavivik.restvolley.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.h.a.r;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file: download() on a worker thread with the listener called on the main
 * thread, syncDownload() on the calling thread.
 */
public class RestVolleyDownload {

    public interface OnDownloadListener {
        void onDownloadStart(String url);

        void onDownloadProgress(String url, long currentBytes, long totalBytes, File file, int statusCode, r responseHeaders);

        void onDownloadSuccess(String url, File file, int statusCode, r responseHeaders);

        void onDownloadFailure(String url, Exception e, int statusCode, r responseHeaders);
    }

    /**
     * exception is null on success. On failure, file stays null and statusCode keeps whatever
     * status was read, or 0 if none was.
     */
    public static class DownloadResult {
        public File file;
        public int statusCode;
        public Exception exception;
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private String url;

    public RestVolleyDownload(Context context) {
        this.context = context;
    }

    public static void download(Context context, String url, String path, OnDownloadListener listener) {
        new RestVolleyDownload(context).url(url).download(path, listener);
    }

    public RestVolleyDownload url(String url) {
        this.url = url;
        return this;
    }

    public void download(final String path, final OnDownloadListener listener) {
        // The URL is copied now, so a later url() call does not change this download.
        final String u = url;
        if (listener != null) listener.onDownloadStart(u);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final DownloadResult result = fetch(u, path, listener);
                if (listener == null) return;
                // This is posted after every progress post, from the same thread to the same
                // handler, so the main thread sees all progress before success or failure.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.exception == null) {
                            listener.onDownloadSuccess(u, result.file, result.statusCode, null);
                        } else {
                            listener.onDownloadFailure(u, result.exception, result.statusCode, null);
                        }
                    }
                });
            }
        }, "RestVolleyDownload").start();
    }

    public DownloadResult syncDownload(String path) {
        return fetch(url, path, null);
    }

    private static DownloadResult fetch(final String url, String path, final OnDownloadListener listener) {
        DownloadResult result = new DownloadResult();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            result.statusCode = c.getResponseCode();
            // Any non-2xx status fails, for example 404 / 100 = 4. A -1 from getResponseCode also
            // fails, because -1 / 100 is 0.
            if (result.statusCode / 100 != 2) {
                throw new IOException("HTTP " + result.statusCode + " for " + url);
            }
            final File file = new File(path);
            // Missing parent folders are created here. If that fails, the FileOutputStream below
            // throws and the error lands in the result.
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            // This is -1 when the server sends no length, and that -1 is what the progress
            // callbacks get as totalBytes.
            final long total = c.getContentLengthLong();
            final int status = result.statusCode;
            long done = 0;
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[16384];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    if (listener != null) {
                        // done keeps changing, so each post carries its own snapshot. For example,
                        // two 16384-byte chunks report 16384, then 32768.
                        final long current = done;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadProgress(url, current, total, file, status, null);
                            }
                        });
                    }
                }
            }
            result.file = file;
        } catch (Exception e) {
            result.exception = e;
        }
        return result;
    }
}
