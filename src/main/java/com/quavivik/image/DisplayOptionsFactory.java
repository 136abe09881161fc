/*
 * Ready-made DisplayOptions presets: a default with memory and disk caching, RGB_565 bitmaps,
 * NONE_SAFE scaling and one placeholder color for all three states, plus avatar and large-image
 * variants that swap only the placeholders. Each call returns a new builder, so callers may change
 * it freely.
 */
package com.quavivik.image;

import android.graphics.Bitmap;

public class DisplayOptionsFactory {

    public static DisplayOptions defaultOptions() {
        DisplayOptionsBuilder optionsBuilder = DisplayOptionsBuilder.create();
        optionsBuilder.setCacheInMemory(true).setCacheOnDisk(true)
                .setLoadingResource(ResourceIds.ColorIds.defaultPlaceholder)
                .setEmptyResource(ResourceIds.ColorIds.defaultPlaceholder)
                .setFailureResource(ResourceIds.ColorIds.defaultPlaceholder).setBitmapConfig(Bitmap.Config.RGB_565)
                .setScaleMode(ImageScaleType.NONE_SAFE);
        return optionsBuilder;
    }

    public static DisplayOptions avatarOptions() {
        // Starts from the full default so caching, bitmap config and scale mode carry over; only
        // the three placeholders change.
        DisplayOptions options = defaultOptions();
        options.setLoadingResource(ResourceIds.ColorIds.avatarPlaceholder)
                .setEmptyResource(ResourceIds.ColorIds.avatarPlaceholder)
                .setFailureResource(ResourceIds.ColorIds.avatarPlaceholder);
        return options;
    }

    public static DisplayOptions bigOptions() {
        DisplayOptions options = defaultOptions();
        options.setLoadingResource(ResourceIds.ColorIds.bigPlaceholder)
                .setEmptyResource(ResourceIds.ColorIds.bigPlaceholder)
                .setFailureResource(ResourceIds.ColorIds.bigPlaceholder);
        return options;
    }

    public static DisplayOptions optionsWithResource(int emptyResource) {
        // Starts from a blank builder rather than defaultOptions, so bitmap config and scale mode
        // stay at the library's own defaults; one resource serves loading, empty and failure.
        DisplayOptions options = DisplayOptionsBuilder.create();
        options.setLoadingResource(emptyResource)
                .setEmptyResource(emptyResource).setFailureResource(emptyResource)
                .setCacheInMemory(true).setCacheOnDisk(true);
        return options;
    }
}
