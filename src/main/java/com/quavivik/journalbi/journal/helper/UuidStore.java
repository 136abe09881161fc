/*
 * Persists a random per-process UUID together with the current device id as a two-line text file
 * in the app's storage directory, and reads those lines back. DeviceInfo.getUniqueId depends on
 * that order: line one is the UUID and line two is the device id.
 */
package com.quavivik.journalbi.journal.helper;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quavivik.common.storage.StorageUtils;
import com.quavivik.common.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UuidStore {

    public static final String UUID_FILE_NAME = "UUID";
    public static final String ENCODING = "UTF-8";
    /**
     * Generated once per process by getUuid. It is never filled from the file here.
     */
    private static String uuid;

    /**
     * 保存唯一标识(UUID)以及设备号
     *
     * @param context
     */
    public static void saveUuids(Context context) {
        final String uuid = getUuid();
        String imei = DeviceInfo.getDeviceId(context);
        String uuidFile = getUuidFile(context);
        FileUtils.createFile(uuidFile);
        List<String> content = new ArrayList<String>();
        // The order matters: readers take index 0 as the UUID and index 1 as the device id.
        content.add(uuid);
        content.add(imei);
        FileUtils.writeLines(uuidFile, content);
    }

    /**
     * 加载本地存储的唯一标识(UUID)以及设备号
     *
     * @param context
     * @return
     */
    public static List<String> loadUuids(Context context) {
        final String uuidFile = getUuidFile(context);
        return FileUtils.readLines(uuidFile, ENCODING);
    }

    @NonNull
    private static String getUuidFile(Context context) {
        return StorageUtils.getStorageDir(context) + File.separator + UUID_FILE_NAME;
    }

    /**
     * 获取唯一标识
     *
     * @return
     */
    public static String getUuid() {
        if (uuid == null) {
            uuid = java.util.UUID.randomUUID().toString();
        }
        return uuid;
    }
}
