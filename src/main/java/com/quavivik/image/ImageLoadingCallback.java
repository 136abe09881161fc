/*
 * Adapts the library's ImageLoadingListener so that a failed load is reported through the abstract
 * onImageLoaded with the same URI and view; the failure reason is dropped.
 */
package com.quavivik.image;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public abstract class ImageLoadingCallback implements ImageLoadingListener {

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        onImageLoaded(imageUri, view);
    }

    /**
     * 加载失败时回调
     * @param imageUri URI Of target
     * @param view target view
     */
    public abstract void onImageLoaded(String imageUri, View view);
}
