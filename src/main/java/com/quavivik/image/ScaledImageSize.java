/*
 * Subclasses the library's ImageSize without adding behavior, so it passes wherever ImageSize is
 * expected, such as ImageLoaderUtils.loadImage.
 */
package com.quavivik.image;

import com.nostra13.universalimageloader.core.assist.ImageSize;

public class ScaledImageSize extends ImageSize {

    public ScaledImageSize(int width, int height) {
        super(width, height);
    }

    public ScaledImageSize(int width, int height, int rotation) {
        super(width, height, rotation);
    }
}
