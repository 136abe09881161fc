/*
 * Process-wide string map behind two static methods; putValue overwrites an existing key, and
 * getValue returns null for a key never stored.
 */
package com.quavivik.hybrid.request;

import java.util.HashMap;

public class KeyValueStore {

    private static HashMap<String, String> store = new HashMap<String,String>();

    public static void putValue(String key, String value) {
        if (store == null) {
            store = new HashMap<String,String>();
        }
        store.put(key, value);
    }

    public static String getValue(String key) {
        if (store != null) {
            return store.get(key);
        }
        return "";
    }
}
