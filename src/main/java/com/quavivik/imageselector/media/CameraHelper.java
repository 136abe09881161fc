/*
 * Prepares a photo capture. createPhotoUri picks a new timestamp-named jpg file in the app's
 * external pictures folder, remembers its path and returns a uri from FileUriHelper.
 * createCaptureIntent then asks a camera app to write the photo to that uri. The path is held in a
 * static field, so getPhotoPath gives the latest file prepared, or null after a failure.
 */
package com.quavivik.imageselector.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.quavivik.common.util.FileUriHelper;

import java.io.File;

/**
 * 拍照：照片存在应用的图片目录，经 FileUriHelper 的 uri 交给相机
 */
public class CameraHelper {
    private static String photoPath;

    public static Uri createPhotoUri(Activity activity) {
        try {
            // getExternalFilesDir can return null when external storage is unavailable. mkdirs
            // then throws, and the catch returns null.
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            File photo = new File(dir, System.currentTimeMillis() + ".jpg");
            photoPath = photo.getAbsolutePath();
            return FileUriHelper.getUri(activity, photoPath);
        } catch (Exception e) {
            e.printStackTrace();
            photoPath = null;
            return null;
        }
    }

    public static Intent createCaptureIntent(Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app read and write through the uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static String getPhotoPath() {
        return photoPath;
    }
}
