/*
 * Helpers that prepare a share's image for the share SDKs. prepareImageUrl turns a web image into
 * a cached local file, and loadBitmap decodes a local image at a reduced sample size. getThumbData
 * builds on loadBitmap to produce a bounded JPEG. A web URL therefore yields no thumbnail, because
 * loadBitmap accepts only local files. The remaining methods convert drawables to bitmaps, write
 * PNGs and classify URLs and content.
 */
package com.quavivik.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.quavivik.common.storage.StorageUtils;
import com.quavivik.common.util.SignUtils;
import com.quavivik.share.model.ShareContent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 分享用的图片与链接工具；prepareImageUrl、getThumbData、loadBitmap 会读网络或文件，须在后台线程调用
 */
public class ShareUtils {

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables with no size, such as a
        // plain colour, and createBitmap rejects non-positive sizes, so both are clamped to at
        // least 1.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            // Quality has no effect for lossless PNG; an IOException is only printed and not
            // reported to the caller.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
    }

    public static boolean isWebUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    public static boolean isLocalImage(String path) {
        // The file's content is not checked, only that the path names an existing regular file and
        // is not an http or https URL.
        return !TextUtils.isEmpty(path) && !isWebUrl(path) && new File(path).isFile();
    }

    /**
     * 只有图片，没有标题和摘要
     */
    public static boolean isImageOnly(ShareContent content) {
        return TextUtils.isEmpty(content.title) && TextUtils.isEmpty(content.summary) && !TextUtils.isEmpty(content.imageUrl);
    }

    /**
     * 网络图片下载到缓存目录（以地址的 MD5 为名，已下载的不再下载）并返回本地路径；
     * 本地路径、空串或下载失败时原样返回
     */
    public static String prepareImageUrl(Activity context, String imageUrl) {
        // Null, empty and local paths are all returned unchanged, because isNetworkUrl is false
        // for them.
        if (!isWebUrl(imageUrl)) {
            return imageUrl;
        }
        // The cache name is derived from the whole URL, so the same URL maps to the same file and
        // a second call reuses it without downloading.
        File file = new File(StorageUtils.getCacheDir(context), SignUtils.md5Encoder.encode(imageUrl));
        if (file.isFile()) {
            return file.getAbsolutePath();
        }
        try (InputStream in = new URL(imageUrl).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            // Deletes the partly written file so a later call does not take it for a complete
            // cached image, then falls back to the web URL.
            file.delete();
            return imageUrl;
        }
    }

    /**
     * 内容图片的缩略图（不超过 width x height 的 JPEG），没有图片为 null
     */
    public static byte[] getThumbData(Context context, ShareContent content, int width, int height) {
        Bitmap bitmap = loadBitmap(context, content.imageUrl, width, height);
        if (bitmap == null) {
            return null;
        }
        // scale is capped at 1, so small images are never enlarged. For example, 1000x500 into
        // 150x150 gives min(0.15, 0.3) = 0.15, a 150x75 thumbnail.
        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        // Math.max keeps each side at least 1 pixel when truncation would give 0 for a very thin
        // image.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }

    /**
     * 读本地图片，按 2 的倍数缩小到不小于 width x height；不是可读的本地图片为 null
     */
    public static Bitmap loadBitmap(Context context, String path, int width, int height) {
        if (!isLocalImage(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the header to learn the size without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the halved image still covers both target sides. For 4000x3000
        // into 500x500: 2 gives 2000x1500, 4 gives 1000x750, and 8 would give 500x375, below 500
        // in height, so the sample stays 4.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
