/*
 * Serves bitmaps by URL from one process-wide instance. loadImage answers at once from a memory
 * LRU cache; otherwise it queues a Volley ImageRequest on the default engine and caches the
 * decoded bitmap when it arrives. isCached and removeCache look at both the memory cache and the
 * queue's disk cache under the same URL key.
 */
package com.quavivik.restvolley.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.quavivik.restvolley.RestVolley;

/**
 * Loads images over the default engine's Volley queue: decoded bitmaps in a memory cache, the
 * downloaded bytes in Volley's disk cache (keyed by URL).
 */
public class ImageRequestManager {

    private static ImageRequestManager instance;

    private final RequestQueue queue;
    /**
     * Capacity is counted in bytes through getByteCount. 8 MiB holds one 1080x1920 ARGB_8888
     * bitmap (8,294,400 bytes), and a bitmap larger than 8 MiB is evicted right after it is put.
     */
    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private ImageRequestManager(Context context) {
        queue = RestVolley.getDefaultEngine(context).getRequestQueue();
    }

    public static synchronized ImageRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageRequestManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isCached(String url) {
        return memory.get(url) != null || queue.getCache().get(url) != null;
    }

    public void removeCache(String url) {
        memory.remove(url);
        queue.getCache().remove(url);
    }

    public void loadImage(final String url, final ImageCallbacks.ResponseListener listener) {
        Bitmap bitmap = memory.get(url);
        if (bitmap != null) {
            // A memory hit calls back synchronously on the caller's thread. Network answers come
            // later, on the queue's delivery thread, and two calls made before the first answer
            // each send a request.
            listener.onResponse(new ImageCallbacks.ImageResponse(url, bitmap), true);
            return;
        }
        queue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                memory.put(url, response);
                listener.onResponse(new ImageCallbacks.ImageResponse(url, response), false);
            }
        }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }
        }));
    }
}
