/*
 * Reads every image row from the device media store, newest first, and groups the rows into
 * folders by parent directory. The shared instance must get init before either query, since both
 * read the stored context. getFolders calls getAllImages again, so each call runs a fresh query.
 */
package com.quavivik.imageselector.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.quavivik.imageselector.Folder;
import com.quavivik.imageselector.ImageItem;
import com.quavivik.imageselector.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从媒体库读取设备图片（新的在前）；文件夹列表第一项为全部图片
 */
public class ImageRepository {
    private static final ImageRepository INSTANCE = new ImageRepository();
    private Context context;

    public static ImageRepository getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context, so no Activity passed in stays referenced.
        this.context = context.getApplicationContext();
    }

    public ArrayList<ImageItem> getAllImages() {
        ArrayList<ImageItem> images = new ArrayList<>();
        // The projection order fixes the cursor indexes below: 0 is the file path, 1 the display
        // name, 2 the date added.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return images;
        }
        while (cursor.moveToNext()) {
            ImageItem item = new ImageItem();
            item.path = item.filePath = cursor.getString(0);
            item.title = cursor.getString(1);
            item.dateAdded = cursor.getLong(2);
            images.add(item);
        }
        cursor.close();
        return images;
    }

    public List<Folder> getFolders() {
        ArrayList<ImageItem> all = getAllImages();
        // Insertion order is kept, so directories appear in the order of their newest image, e.g.
        // rows a/1, b/2, a/3 give folders a then b.
        LinkedHashMap<String, List<ImageItem>> byDir = new LinkedHashMap<>();
        for (ImageItem item : all) {
            String dir = new File(item.path).getParent();
            if (!byDir.containsKey(dir)) {
                byDir.put(dir, new ArrayList<ImageItem>());
            }
            byDir.get(dir).add(item);
        }
        List<Folder> folders = new ArrayList<>();
        // The all-images folder always comes first.
        folders.add(new Folder(context.getString(R.string.ks_all_images), all, all.size()));
        for (String dir : byDir.keySet()) {
            // Only the last path segment is shown, so same-named directories under different
            // parents get equal titles but stay separate folders.
            folders.add(new Folder(new File(dir).getName(), byDir.get(dir), byDir.get(dir).size()));
        }
        return folders;
    }
}
