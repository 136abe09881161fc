/*
 * Loads ad images by URL and reports each outcome through LoadCallback. load picks GifLoader when
 * the URL's file name ends in ".gif" and BitmapLoader otherwise. Both share Loader.load, which
 * runs ensureDownloaded on a background task and then calls the subclass's decode from
 * onPostExecuteForeground. GIFs are downloaded synchronously into a cache directory and decoded
 * from that file into a GifDrawable. Bitmaps are fetched through ImageRequestManager, whose own
 * cache isCached also consults. One LoadRequest carries the url, cache path, callback and status
 * through every step.
 */
package com.quavivik.dsp.ad.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.quavivik.common.concurrent.AsyncLoader;
import com.quavivik.common.concurrent.BackgroundTask;
import com.quavivik.common.util.UrlUtils;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.quavivik.restvolley.image.ImageCallbacks;
import com.quavivik.restvolley.image.ImageRequestManager;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

public class ImageCache {

    public static final int STATUS_LOADED = 0;
    public static final int STATUS_FAILED = 1;

    /**
     * Returns with no callback when context is null or url is empty. Any exception thrown while
     * choosing or starting the loader is printed and swallowed, so the callback is not told of it
     * either.
     */
    public static void load(Context context, String url, LoadCallback callback) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Loader loader = isGif(url) ? new GifLoader() : new BitmapLoader();
            LoadRequest request = new LoadRequest();
            request.callback = callback;
            request.url = url;
            loader.load(context, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For GIFs this checks the same path ensureDownloaded writes to, the cache directory plus the
     * URL's file name, so it reports true once a download has left a file there.
     */
    public static boolean isCached(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (isGif(url)) {
            File cacheFile = new File(getCacheDirPath(context), UrlUtils.getFileName(url));
            return cacheFile.exists();
        } else {
            return ImageRequestManager.getInstance(context).isCached(url);
        }
    }

    /**
     * The suffix match is case-sensitive, so a name like "a.GIF" goes to BitmapLoader.
     */
    private static boolean isGif(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String fileName = UrlUtils.getFileName(url);
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        return fileName.endsWith(".gif");
    }

    /**
     * Uses the external cache directory when external storage is mounted or not removable and
     * getExternalCacheDir is non-null; otherwise it falls back to the internal cache directory.
     */
    private static String getCacheDirPath(Context context) {
        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File cachDir = context.getExternalCacheDir();
            if (cachDir != null) {
                cachePath = cachDir.getPath();
            }
        }
        if (TextUtils.isEmpty(cachePath)) {
            File cacheDir = context.getCacheDir();
            cachePath = cacheDir.getPath();
        }
        return cachePath;
    }

    /**
     * key is set to the request URL by both GifLoader and BitmapLoader.
     */
    public static abstract class LoadResult {

        public String key;

        public abstract void release();
    }

    public static class BitmapResult extends LoadResult {

        public Bitmap bitmap;

        public BitmapResult(String key, Bitmap bitmap) {
            this.key = key;
            this.bitmap = bitmap;
        }

        @Override
        public void release() {
            // Only drops this reference; the bitmap is not recycled here.
            this.bitmap = null;
        }
    }

    public static class GifResult extends LoadResult {

        public String filePath;
        public GifDrawable gifDrawable;
        public int width;
        public int height;

        public GifResult(String key, String filePath, GifDrawable gifDrawable) {
            this.key = key;
            this.filePath = filePath;
            this.gifDrawable = gifDrawable;
            // When decoding failed the drawable is null and width and height stay 0.
            if (gifDrawable != null) {
                this.width = gifDrawable.getIntrinsicWidth();
                this.height = gifDrawable.getIntrinsicHeight();
            }
        }

        @Override
        public void release() {
            this.gifDrawable = null;
        }

    }

    /**
     * GifLoader calls only the GifResult overload and BitmapLoader only the BitmapResult one, so
     * an implementer must handle both.
     */
    public interface LoadCallback {

        void onResult(int status, BitmapResult result);

        void onResult(int status, GifResult result);

    }

    static class LoadRequest {

        public String url;
        public String cachePath;
        public LoadCallback callback;
        /**
         * Starts as STATUS_LOADED; later steps only ever set it to STATUS_FAILED, never back.
         */
        public int status = STATUS_LOADED;
    }

    static abstract class Loader {

        /**
         * The request is handed to the task as its input, updated by the download step in the
         * background, then passed to decode.
         */
        void load(final Context context, final LoadRequest request) {
            AsyncLoader.execute(new BackgroundTask(request) {
                @Override
                protected Object onDoInBackground(Object inParams) {
                    LoadRequest request = (LoadRequest) inParams;
                    request = ensureDownloaded(request);
                    return request;
                }

                @Override
                protected void onPostExecuteForeground(Object result) {
                    finish((LoadRequest) result);
                }

                protected LoadRequest ensureDownloaded(LoadRequest request) {
                    // Only GIFs are downloaded here; bitmaps skip this step because
                    // ImageRequestManager fetches them itself during decode.
                    if (Loader.this.isGif()) {
                        /**
                         * 首先下载.
                         */
                        String fileName = UrlUtils.getFileName(request.url);
                        File cacheFile = new File(getCacheDirPath(context), fileName);
                        request.cachePath = cacheFile.getPath();
                        // Any existing file is taken as a finished download and reused without
                        // fetching again.
                        if (!cacheFile.exists()) {
                            RestVolleyDownload restDownload = new RestVolleyDownload(context);
                            RestVolleyDownload.DownloadResult result = restDownload.url(request.url).syncDownload(request.cachePath);
                            // A failed download only marks the status; decode still runs, so the
                            // callback is still reached with STATUS_FAILED.
                            if (result == null || result.file == null || !result.file.exists()) {
                                request.status = STATUS_FAILED;
                            }
                        }
                    }
                    return request;
                }

                protected void finish(LoadRequest request) {
                    Loader.this.decode(context, request);
                }
            });
        }

        abstract void decode(Context context, LoadRequest request);

        boolean isGif() {
            return false;
        }

    }

    static class GifLoader extends Loader {

        @Override
        void decode(Context context, LoadRequest request) {
            GifDrawable gifDrawable = null;
            try {
                // Any failed earlier status, empty path or missing file sets STATUS_FAILED, and
                // the callback then receives a GifResult whose drawable is null.
                if (request.status == STATUS_LOADED && !TextUtils.isEmpty(request.cachePath) && new File(request.cachePath).exists()) {
                    gifDrawable = new GifDrawable(new File(request.cachePath));
                } else {
                    request.status = STATUS_FAILED;
                }
            } catch (Exception e) {
                e.printStackTrace();
                request.status = STATUS_FAILED;
            }
            if (request.callback != null) {
                GifResult gifResult = new GifResult(request.url, request.cachePath, gifDrawable);
                request.callback.onResult(request.status, gifResult);
            }
        }

        @Override
        boolean isGif() {
            return true;
        }

    }

    static class BitmapLoader extends Loader {

        @Override
        void decode(final Context context, final LoadRequest request) {

            ImageRequestManager.getInstance(context).loadImage(request.url, new ImageCallbacks.ResponseListener() {
                @Override
                public void onResponse(ImageCallbacks.ImageResponse response, boolean isCache) {
                    // A null response or bitmap returns without calling the callback at all,
                    // unlike the error path below.
                    if (response == null || response.getBitmap() == null) {
                        return;
                    }
                    if (request.callback != null) {
                        request.callback.onResult(request.status, new BitmapResult(request.url, response.getBitmap()));
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Status is set to STATUS_FAILED only when a callback exists; the result
                    // carries a null bitmap.
                    if (request.callback != null) {
                        request.status = STATUS_FAILED;
                        request.callback.onResult(request.status, new BitmapResult(request.url, null));
                    }
                }
            });
        }
    }
}
