/*
 * Produces a device identifier that stays the same across calls by caching it in a hidden file on
 * external storage. getDeviceId first returns the cached value if there is one. Otherwise it tries
 * the hardware serial, then the Android ID, then a random UUID, and writes the first non-empty
 * result back to the file so later calls take the cached path. getHashedDeviceId runs the same
 * lookup and passes the bytes to HashUtil.
 */
package com.quavivik.deviceid;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.UUID;

public class DeviceIdUtil {

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // A missing file gives null and an empty file gives "", and both count as having no cached
        // id.
        String id = readStoredId();
        // 如果本地已经有存储的设备ID,就直接返回本地存储的设备ID
        if (id != null && !id.equals("")) {
            return id;
        }
        // On API 23 and up the serial is read only when READ_PHONE_STATE is granted; without it id
        // stays null and the Android ID fallback runs.
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // must get READ_PHONE_STATE permission
                // see access to the device's hardware serial number
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // A SecurityException from getSerial is swallowed so the fallback chain still
                    // continues.
                    try {
                        id = Build.getSerial();
                    } catch (SecurityException e) {
                    }
                } else {
                    id = Build.SERIAL;
                }
            }
        } else {
            // api < android 6.0
            id = Build.SERIAL;
        }

        // 如果硬件序列号为空，则尝试获取Android id作为设备id
        if (id == null || id.equals("")) {
            id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        // 如果Android id获取、获取sdcard上存储的设备id都失败了，则自己生成一个设备id
        if (id == null || id.equals("")) {
            id = UUID.randomUUID().toString();
        }

        // Every newly derived id is saved, so even a random UUID becomes the stable id for later
        // calls instead of changing each time.
        saveStoredId(id);
        return id;
    }

    public static String getHashedDeviceId(Context context) {
        return HashUtil.hash(getDeviceId(context).getBytes());
    }

    // 从SDCard读取获取的设备ID
    private static String readStoredId() {
        String id = null;
        // This path must match the directory and file name that saveStoredId writes.
        File file = new File(Environment.getExternalStorageDirectory(), ".tracet/.id");
        if (file.exists()) {
            FileInputStream reader = null;
            try {
                reader = new FileInputStream(file);
                // The buffer is sized by available() and filled in one read, and the bytes are
                // decoded with the platform default charset.
                byte[] data = new byte[reader.available()];
                reader.read(data);
                id = new String(data);
            } catch (Exception e) {

            } finally {
                try {
                    reader.close();
                } catch (Exception ex) {
                }

            }
        }
        return id;
    }

    // 把获取的设备ID存储到sdcard中
    private static void saveStoredId(String id) {
        FileWriter writer = null;
        try {
            // The directory is created before the file, and FileWriter replaces any earlier
            // content.
            File file = new File(Environment.getExternalStorageDirectory(), ".tracet");
            if (!file.exists())
                file.mkdirs();
            File file2 = new File(file, ".id");
            file2.createNewFile();
            writer = new FileWriter(file2);
            writer.write(id);
            writer.flush();
        } catch (Exception e) {
        } finally {
            try {
                if (writer != null)
                    writer.close();
            } catch (Exception ex) {
            }
        }
    }
}
