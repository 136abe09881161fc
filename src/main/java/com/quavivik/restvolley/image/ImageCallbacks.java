/*
 * Groups the listener type and the result holder that ImageRequestManager uses; the outer class
 * only holds them, and its private constructor keeps it from being created. ImageResponse pairs
 * the requested URL with the decoded bitmap, and both fields are set once.
 */
package com.quavivik.restvolley.image;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

/**
 * Callbacks of ImageRequestManager.
 */
public final class ImageCallbacks {

    private ImageCallbacks() {
    }

    public interface ResponseListener {
        /** isCache: the bitmap came from the memory cache, without a request. */
        void onResponse(ImageResponse response, boolean isCache);

        void onErrorResponse(VolleyError error);
    }

    public static class ImageResponse {
        private final String url;
        private final Bitmap bitmap;

        public ImageResponse(String url, Bitmap bitmap) {
            this.url = url;
            this.bitmap = bitmap;
        }

        public String getUrl() {
            return url;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}
