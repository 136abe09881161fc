/*
 * Describes chainable image display settings: each setter returns a DisplayOptions so calls can be
 * strung together, and build turns the collected settings into the image library's
 * DisplayImageOptions.
 */
package com.quavivik.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.quavivik.image.display.ImageDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public interface DisplayOptions {

    DisplayOptions setLoadingResource(int resId);

    DisplayOptions setLoadingDrawable(Drawable drawable);

    DisplayOptions setFailureResource(int resId);

    DisplayOptions setFailureDrawable(Drawable drawable);

    DisplayOptions setEmptyResource(int resId);

    DisplayOptions setEmptyDrawable(Drawable drawable);

    DisplayOptions setCacheInMemory(boolean cacheInMemory);

    DisplayOptions setCacheOnDisk(boolean cacheOnDisk);

    DisplayOptions setScaleMode(ImageScaleType scaleType);

    DisplayOptions setBitmapConfig(Bitmap.Config config);

    DisplayOptions setRoundedDisplay(int roundedPixels,
                                     boolean topLeftRadius,
                                     boolean topRightRadius,
                                     boolean botRightRadius);

    DisplayOptions setDisplayer(ImageDisplayer displayer);

    /**
     * Returns the displayer last stored through setDisplayer; ImageLoaderUtils.displayImage checks
     * it for null to decide whether to install its own displayer.
     */
    ImageDisplayer getDisplayer();

    DisplayOptions reset();

    DisplayImageOptions build();
}
