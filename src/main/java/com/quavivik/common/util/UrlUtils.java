package com.quavivik.common.util;

public class UrlUtils {

    /** The last path segment, without query or fragment: "http://h/a/b.gif?x=1" gives "b.gif". */
    public static String getFileName(String url) {
        String path = url;
        int end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        end = path.indexOf('#');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
