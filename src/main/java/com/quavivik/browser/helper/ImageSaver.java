/*
 * Saves an image referenced by a web page into the Download folder of external storage and asks
 * the media scanner to index it. saveImageFromUrl picks the path: a data URI with base64 content
 * is decoded straight to bytes by saveBase64Image, and any other source is fetched over HTTP,
 * decoded to a Bitmap and re-encoded by saveBitmap. Each saved file gets a random UUID name, so
 * repeated saves of the same image produce separate files. Failures are logged and swallowed, and
 * callers get no result.
 */
package com.quavivik.browser.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.quavivik.common.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.UUID;

public class ImageSaver {

    public static void saveBase64Image(Context context, String src) {
        // The format comes from the data URI header: for "data:image/png;base64,..." the text
        // before ";" is "data:image/png" and the part after "/" is "png"; an empty subtype or "*"
        // falls back to jpg. src must contain ";", because substring throws on an index of -1 and
        // this line runs outside the try.
        String extensionInfo = src.substring(0, src.indexOf(";"));

        String format = extensionInfo.substring(extensionInfo.indexOf("/") + 1);
        if (format.equals("") || format.equals("*")) {
            format = "jpg";
        }

        // Everything after "base64," (7 characters) is the payload; URL-encoded newlines "%0A" are
        // removed before decoding.
        String base64Data = src.substring(src.indexOf("base64,") + 7).replaceAll("%0A", "");

        try {
            byte[] bytes = android.util.Base64.decode(base64Data, android.util.Base64.DEFAULT);

            File path = new File(Environment.getExternalStorageDirectory(), "Download");
            if (!path.exists()) {
                path.mkdir();
            }
            File file = new File(path, UUID.randomUUID().toString() + "." + format);

            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
                out.flush();
            } finally {
                out.close();
            }
            notifyMediaScanner(context, file);
            Log.e("SaveImage", "图片保存成功");

        } catch (Throwable t) {
            Log.e("SaveImage", "图片保存失败: " + t.toString());
        }
    }

    public static void saveImageFromUrl(Context context, String src) {
        // Both markers must be present for the base64 path; any other string is treated as a URL.
        if (src.contains("data:") && src.contains("base64,")) {
            saveBase64Image(context, src);
        } else {
            try {
                URL url = new URL(src);
                URLConnection conn = url.openConnection();
                // The cast requires an HTTP or HTTPS URL, and any other scheme throws
                // ClassCastException, which the catch below logs; when the content length is
                // known, it sizes the read buffer.
                int lengthOfFile = ((HttpURLConnection) conn).getContentLength();
                conn.connect();

                InputStream is = conn.getInputStream();
                Bitmap currentBitmap;
                try {
                    // content length is unknown (-1) for chunked responses
                    BufferedInputStream bis = lengthOfFile > 0
                            ? new BufferedInputStream(is, lengthOfFile) : new BufferedInputStream(is);
                    currentBitmap = BitmapFactory.decodeStream(bis);
                    bis.close();
                } finally {
                    is.close();
                    ((HttpURLConnection) conn).disconnect();
                }
                // decodeStream returns null for data it cannot decode; in that case nothing is
                // saved and nothing is logged.
                if (null != currentBitmap) {
                    saveBitmap(context, src, currentBitmap);
                }

            } catch (Exception e) {
                Logger.debug("kkkkkkkk", "图片保存失败");
                e.printStackTrace();
            }
        }
    }

    private static void saveBitmap(Context context, String picUrl, Bitmap bm) {
        File file = new File(Environment.getExternalStorageDirectory(), "Download");
        if (!file.exists()) {
            file.mkdir();
        }
        String[] paths = picUrl.split("/");
        // Only the last path segment picks the encoding: ".../a/b.GIF" gives "b.GIF", which
        // lowercases to a PNG save. A query string stays part of the name, so "x.png?v=1" is saved
        // as JPEG.
        String name = paths[paths.length - 1];
        // PNG and GIF keep their transparency as PNG, the rest is JPEG; a new name keeps same-named images apart
        boolean png = name.toLowerCase().endsWith(".png") || name.toLowerCase().endsWith(".gif");
        File picFile = new File(file, UUID.randomUUID().toString() + (png ? ".png" : ".jpg"));
        try {
            FileOutputStream fos = new FileOutputStream(picFile);
            try {
                // Quality 100 affects only JPEG, since PNG is lossless; a GIF is saved as the
                // single frame that BitmapFactory decoded.
                bm.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            notifyMediaScanner(context, picFile);
        } catch (IOException e) {
            Logger.debug("kkkkkkkk", "图片保存失败");
            e.printStackTrace();
        }
    }

    private static void notifyMediaScanner(Context context, File file) {
        // Broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE with the file URI asks the media scanner to
        // index the new file so gallery apps can list it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        Logger.debug("kkkkkkkk", "图片保存成功");
    }
}
