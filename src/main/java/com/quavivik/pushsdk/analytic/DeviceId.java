/*
 * Produces a per-device identifier and persists it in a hidden file on external storage, so later
 * calls get the same value. getDeviceId returns the stored value when present. Otherwise it tries
 * the hardware serial (permission-gated from M, via getSerial from O), then the android_id
 * setting, then a random UUID, and writes the result back through storeId. getEncodedDeviceId
 * feeds those bytes to ByteEncoder for the request headers.
 */
package com.quavivik.pushsdk.analytic;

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

public class DeviceId {
    
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String did = readStoredId();
        // An empty file counts as no id, so the lookup chain runs again.
        if ((did != null) && (!did.equals(""))) {
            return did;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPermission = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                try {
                    did = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? Build.getSerial() : Build.SERIAL;
                } catch (SecurityException exception) {
                    // getSerial can still throw here, and treating that as no serial lets the
                    // fallbacks run.
                    did = null;
                }
            }
        } else {
            did = Build.SERIAL;
        }
        // Falls back to the Android ID, then to a random UUID.
        if ((did == null) || (did.equals(""))) {
            did = Settings.System.getString(context.getContentResolver(), "android_id");
        }
        if ((did == null) || (did.equals(""))) {
            did = UUID.randomUUID().toString();
        }
        // Stored after every fresh lookup. Because storeId swallows failures, a failed write means
        // the next call repeats the chain, and if it reaches the UUID step it yields a different
        // id.
        storeId(did);
        return did;
    }
    
    public static String getEncodedDeviceId(Context context) {
        // getBytes uses the platform default charset.
        byte[] bytes = getDeviceId(context).getBytes();

        return ByteEncoder.encode(bytes);
    }
    
    private static String readStoredId() {
        String did = null;
        File info = new File(Environment.getExternalStorageDirectory(), ".tracet/.id");
        if (info.exists()) {
            FileInputStream is;
            try {
                is = new FileInputStream(info);
                // Reads the whole file in one call, sized by available(). On any exception,
                // returns did as it stood, which is null unless the read had finished.
                byte[] data = new byte[is.available()];
                is.read(data);
                did = new String(data);
            } catch (Exception exception) {
                return did;
            }
            try {
                is.close();
            } catch (Exception exception) {
            }
        }
        return did;
    }
    
    private static void storeId(String did) {
        try {
            File sroot = new File(Environment.getExternalStorageDirectory(), ".tracet");
    
            if (!sroot.exists()) {
                sroot.mkdirs();
            }
            File sfile = new File(sroot, ".id");
            sfile.createNewFile();
            FileWriter fw = new FileWriter(sfile);
            fw.write(did);
            fw.flush();
            fw.close();
        } catch (Exception e) {
        }
    }
}
