/*
 * Static helpers for choosing an avatar. One builds a gallery pick Intent tagged with the user id
 * and an H5 flag; the other creates a unique JPEG file in an avatar folder under the external
 * cache.
 */
package com.quavivik.account.utils;

import android.content.Intent;
import android.provider.MediaStore;

import com.quavivik.account.AccountRunTime;
import com.quavivik.account.app.SelectAvatarActivity;

import java.io.File;
import java.io.IOException;

/**
 * 选头像：相册选图的 Intent 与拍照用的临时文件
 */
public class CropImageUtil {

    public static Intent getChooseFromGalleryIntent(String uid, boolean fromH5) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // This sets the same data again and adds the image MIME type; calling setData alone would
        // clear the type.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra(SelectAvatarActivity.USER_ID_KEY, uid);
        intent.putExtra("from_h5", fromH5);
        return intent;
    }

    /**
     * 应用外部缓存目录 avatar 下的新文件，创建失败为 null
     */
    public static File createImageFile() {
        File dir = new File(AccountRunTime.instance().getContext().getExternalCacheDir(), "avatar");
        // The mkdirs result is ignored. If the folder cannot be made, createTempFile throws and
        // null is returned.
        dir.mkdirs();
        try {
            // The name is JPEG_, then the millis, an underscore, a random part from createTempFile
            // and .jpg, so two calls in the same millisecond still differ.
            return File.createTempFile("JPEG_" + System.currentTimeMillis() + "_", ".jpg", dir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
