/*
 * Implements DisplayOptions by forwarding each setter to a DisplayImageOptions.Builder from the
 * image library and returning itself for chaining. reset swaps in a fresh library builder, and
 * build reads whatever that builder holds at the time of the call, so settings made after one
 * build still affect the next.
 */
package com.quavivik.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.quavivik.image.display.ImageDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class DisplayOptionsBuilder implements DisplayOptions {
    /**
     * Library builder that receives every setting; reset creates it and the constructor calls
     * reset, so it is non-null from construction on.
     */
    private DisplayImageOptions.Builder builder;
    /**
     * Last displayer passed to setDisplayer and returned by getDisplayer; no other method writes
     * it.
     */
    private ImageDisplayer displayer;

    public static DisplayOptionsBuilder create() {
        return new DisplayOptionsBuilder();
    }

    public DisplayOptionsBuilder() {
        reset();
    }

    @Override
    public DisplayOptions setLoadingResource(int resId) {
        builder.showImageOnLoading(resId);
        return this;
    }

    @Override
    public DisplayOptions setLoadingDrawable(Drawable drawable) {
        builder.showImageOnLoading(drawable);
        return this;
    }

    @Override
    public DisplayOptions setFailureResource(int resId) {
        builder.showImageOnFail(resId);
        return this;
    }

    @Override
    public DisplayOptions setFailureDrawable(Drawable drawable) {
        builder.showImageOnFail(drawable);
        return this;
    }

    @Override
    public DisplayOptions setEmptyResource(int resId) {
        builder.showImageForEmptyUri(resId);
        return this;
    }

    @Override
    public DisplayOptions setEmptyDrawable(Drawable drawable) {
        builder.showImageForEmptyUri(drawable);
        return this;
    }

    @Override
    public DisplayOptions setCacheInMemory(boolean cacheInMemory) {
        builder.cacheInMemory(cacheInMemory);
        return this;
    }

    @Override
    public DisplayOptions setCacheOnDisk(boolean cacheOnDisk) {
        builder.cacheOnDisk(cacheOnDisk);
        return this;
    }

    @Override
    public DisplayOptions setScaleMode(ImageScaleType scaleType) {
        // The enum converts to the library's ImageScaleType of the same name; a null scaleType
        // throws NullPointerException here.
        builder.imageScaleType(scaleType.toLibraryScaleType(scaleType));
        return this;
    }

    @Override
    public DisplayOptions setBitmapConfig(Bitmap.Config config) {
        builder.bitmapConfig(config);
        return this;
    }

    @Override
    public DisplayOptions setRoundedDisplay(int roundedPixels, boolean topLeftRadius, boolean topRightRadius,
                                            boolean botRightRadius) {
        // Hands the pixel radius to a RoundedBitmapDisplayer, which replaces any displayer set
        // before; the displayer field is left unchanged, so getDisplayer does not report this one.
        builder.displayer(new RoundedBitmapDisplayer(roundedPixels));
        return this;
    }

    @Override
    public DisplayOptions setDisplayer(ImageDisplayer displayer) {
        this.displayer = displayer;
        builder.displayer(displayer);
        return this;
    }

    @Override
    public ImageDisplayer getDisplayer() {
        return displayer;
    }

    @Override
    public DisplayOptions reset() {
        // Discards every setting made so far by starting a new library builder; the displayer
        // field keeps its value.
        builder = new DisplayImageOptions.Builder();
        return this;
    }

    @Override
    public DisplayImageOptions build() {
        if (builder == null) {
            reset();
        }
        return builder.build();
    }
}
