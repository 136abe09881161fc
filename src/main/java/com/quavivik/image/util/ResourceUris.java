package com.quavivik.image.util;

/**
 * 资源 id 对应的图片加载 uri
 */
public class ResourceUris {
    public static String toUri(int resId) {
        return "drawable://" + resId;
    }
}
