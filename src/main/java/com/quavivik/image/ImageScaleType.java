package com.quavivik.image;

public enum ImageScaleType {
    NONE,
    NONE_SAFE,
    IN_SAMPLE_POWER_OF_2,
    IN_SAMPLE_INT,
    EXACTLY,
    EXACTLY_STRETCHED;

    /**
     * Maps each constant to the one of the same name. The type argument decides the result, not
     * the receiver, and a null argument throws NullPointerException.
     */
    public com.quavivik.image.ImageScaleType toLibraryScaleType(ImageScaleType type) {
        switch (type) {
            case NONE:
                return com.quavivik.image.ImageScaleType.NONE;
            case NONE_SAFE:
                return com.quavivik.image.ImageScaleType.NONE_SAFE;
            case IN_SAMPLE_POWER_OF_2:
                return com.quavivik.image.ImageScaleType.IN_SAMPLE_POWER_OF_2;
            case IN_SAMPLE_INT:
                return com.quavivik.image.ImageScaleType.IN_SAMPLE_INT;
            case EXACTLY:
                return com.quavivik.image.ImageScaleType.EXACTLY;
            case EXACTLY_STRETCHED:
                return com.quavivik.image.ImageScaleType.EXACTLY_STRETCHED;
            default:
                return com.quavivik.image.ImageScaleType.NONE;
        }
    }

}
