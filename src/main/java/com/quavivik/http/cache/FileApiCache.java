/*
 * Stores GET responses as UTF-8 text files, one per request, in an api_cache folder under the app
 * cache dir. Saving creates the folder on demand and overwrites any earlier entry for the same
 * request. Reads return null when there is no file or reading fails. Size and clear look only at
 * files directly inside the folder.
 */
package com.quavivik.http.cache;

import android.content.Context;

import com.quavivik.interfaces.http.APIGetRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's API cache: one file per GET request (url + params) in the cache dir's api_cache.
 */
public class FileApiCache implements ApiCache {

    private final File dir;

    public FileApiCache(Context context) {
        dir = new File(context.getCacheDir(), "api_cache");
    }

    private File file(APIGetRequest request) {
        // The file name is the key string's hashCode in hex, e.g. a hash of 255 gives the file ff.
        // Equal url and params always map to the same file.
        return new File(dir, Integer.toHexString((request.getUrl() + " " + request.getParams()).hashCode()));
    }

    @Override
    public void clearApiCache() {
        // listFiles returns null when the folder does not exist, and then there is nothing to
        // delete.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) f.delete();
        }
    }

    @Override
    public String getApiCache(APIGetRequest request) {
        File f = file(request);
        if (!f.isFile()) return null;
        try (InputStream in = new FileInputStream(f)) {
            // The buffer is sized from the file length at open time, and the result holds only the
            // n bytes actually read.
            byte[] data = new byte[(int) f.length()];
            int n = 0;
            // read may return fewer bytes than asked for, so reading repeats until the buffer is
            // full or read returns no more bytes.
            for (int r; n < data.length && (r = in.read(data, n, data.length - n)) > 0; ) n += r;
            return new String(data, 0, n, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public String getCachePath() {
        return dir.getPath();
    }

    @Override
    public long getCacheSize() {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) size += f.length();
        }
        return size;
    }

    @Override
    public void saveApiCache(APIGetRequest request, String contentString) {
        // The folder may not exist yet. mkdirs does nothing when it already exists.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file(request))) {
            out.write(contentString.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write is only logged and the caller gets no error.
            e.printStackTrace();
        }
    }
}
