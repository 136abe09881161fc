package com.quavivik.common.util;

public class FileNameUtils {

    /** A file name for a key (e.g. a URL): the key's MD5 hex, the same for the same key. */
    public static String fromKey(String key) {
        return HashUtils.Digest.hash(key);
    }
}
