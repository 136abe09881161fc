/*
 * Parses an asset text file of whitespace-separated extension and MIME pairs into a map. The
 * result is memoized per file name in a static cache, so each asset is parsed only on the first
 * call that asks for it.
 */
package com.quavivik.browser.helper;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取 assets 中的 MIME 表，每行 "扩展名 MIME类型"
 */
public class MimeTypeLoader {

    /**
     * Keyed by asset file name and guarded by the class lock, because load is static synchronized.
     */
    private static final Map<String, Map<String, String>> cache = new HashMap<>();

    public static synchronized Map<String, String> load(Context context, String fileName) {
        Map<String, String> map = cache.get(fileName);
        if (map != null) {
            return map;
        }
        map = new HashMap<>();
        InputStream in = AssetStreamOpener.open(context, fileName);
        // When open returns null, the empty map is still cached below, so later calls for the same
        // name return it and never retry.
        if (in != null) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split("\\s+");
                    // Only lines with exactly two tokens count: "png image/png" is kept, while
                    // blank lines and lines with three tokens are skipped. A repeated extension
                    // overwrites the earlier entry.
                    if (parts.length == 2) {
                        map.put(parts[0], parts[1]);
                    }
                }
                reader.close();
            } catch (IOException e) {
                // After a read error, the entries parsed so far stay in the map and are cached.
                e.printStackTrace();
            }
        }
        cache.put(fileName, map);
        return map;
    }
}
