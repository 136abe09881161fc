/*
 * Displayer tied to one uri. It shows the bitmap only while ImageLoaderUtils reports the target
 * view as still bound to that uri, so a recycled view that was rebound in the meantime keeps its
 * newer image.
 */
package com.quavivik.image.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.quavivik.image.ImageLoaderUtils;

/**
 * 只在 view 仍绑定着该 uri 时显示，避免复用的 view 显示旧图片
 */
public class ImageTagKey extends ImageDisplayer {
    private final String uri;

    public ImageTagKey(String uri) {
        this.uri = uri;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // When the check fails, the bitmap is dropped and the view is not touched at all.
        if (ImageLoaderUtils.isViewBound(uri, imageAware.getWrappedView())) {
            super.display(bitmap, imageAware, loadedFrom);
        }
    }
}
