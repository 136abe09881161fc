/*
 * Mirrors the library's six ImageScaleType constants so callers choose a scale mode without the
 * library type; DisplayOptionsBuilder.setScaleMode converts through toLibraryScaleType.
 */
package com.quavivik.image;

public enum ImageScaleType {
    NONE,
    NONE_SAFE,
    IN_SAMPLE_POWER_OF_2,
    IN_SAMPLE_INT,
    EXACTLY,
    EXACTLY_STRETCHED;

    /**
     * Maps by the argument, not by this constant, so NONE.toLibraryScaleType(EXACTLY) yields the
     * library's EXACTLY; each constant maps to the library constant of the same name, and a null
     * argument throws NullPointerException at the switch.
     */
    public com.nostra13.universalimageloader.core.assist.ImageScaleType toLibraryScaleType(ImageScaleType type) {
        switch (type) {
            case NONE:
                return com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE;
            case NONE_SAFE:
                return com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE_SAFE;
            case IN_SAMPLE_POWER_OF_2:
                return com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2;
            case IN_SAMPLE_INT:
                return com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT;
            case EXACTLY:
                return com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY;
            case EXACTLY_STRETCHED:
                return com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED;
            default:
                return com.nostra13.universalimageloader.core.assist.ImageScaleType.NONE;
        }
    }

}
