/*
 * Holds the display and callback settings a DSPImageTypeView reads: preset bitmap, bounce flag,
 * and click, exposure and image-load listeners. ImageOptionsBuilder fills one instance through the
 * setters, and build returns that same instance.
 */
package com.quavivik.dsp.views.image;

import android.graphics.Bitmap;

import com.quavivik.dsp.ad.store.BaseAdConfig;

public class ImageOptions extends BaseAdConfig {
    /**
     * Protected, so code outside this package and its subclasses gets instances from
     * ImageOptionsBuilder.
     */
    protected ImageOptions() {}

    private boolean loadEnabled = true;
    /**
     * When true, the view bounces once each time a load starts.
     */
    private boolean animated = false;
    /**
     * Shown before an ad loads and on failure; when null, a failed load hides the view.
     */
    private Bitmap bitmap;
    /**
     * Receives the ad's target URL on click, or an empty string when there is none.
     */
    private ImageClickListener clickListener;
    /**
     * Called with the target URL only when a live response is shown, not for the cached fallback.
     */
    private ImageExposureListener exposureListener;
    /**
     * Called with the image URL each time an image fetch returns.
     */
    private ImageLoadListener loadListener;

    public boolean getLoadEnabled() {
        return loadEnabled;
    }

    public void setLoadEnabled(boolean loadEnabled) {
        this.loadEnabled = loadEnabled;
    }

    public boolean getAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ImageClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ImageExposureListener getExposureListener() {
        return exposureListener;
    }

    public void setExposureListener(ImageExposureListener exposureListener) {
        this.exposureListener = exposureListener;
    }

    public ImageLoadListener getLoadListener() {
        return loadListener;
    }

    public void setLoadListener(ImageLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public interface ImageClickListener {
        void onClick(String url);
    }

    public interface ImageExposureListener {
        void onExposure(String url);
    }

    public interface ImageLoadListener {
        void onImageLoaded(String url);
    }

    public static class ImageOptionsBuilder {
        protected ImageOptions options = new ImageOptions();
        public ImageOptionsBuilder setClickListener(ImageClickListener clickListener) {
            options.setClickListener(clickListener);
            return this;
        }

        public ImageOptionsBuilder setBitmap(Bitmap bm) {
            options.setBitmap(bm);
            return this;
        }

        public ImageOptionsBuilder setAnimated(boolean animated) {
            options.setAnimated(animated);
            return this;
        }

        public ImageOptionsBuilder setLoadEnabled(boolean loadEnabled) {
            options.setLoadEnabled(loadEnabled);
            return this;
        }

        public ImageOptionsBuilder setExposureListener(ImageExposureListener exposureListener) {
            options.setExposureListener(exposureListener);
            return this;
        }

        public ImageOptionsBuilder setLoadListener(ImageLoadListener loadListener) {
            options.setLoadListener(loadListener);
            return this;
        }

        /**
         * Returns the builder's own instance, so setters called after build still change the built
         * options.
         */
        public ImageOptions build() {
            return options;
        }
    }
}
