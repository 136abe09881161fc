package com.quavivik.pushsdk.model;

/**
 * Converter interface
 *
 */
public interface Converter<T, D> {

    /**
     * convert
     *
     * @param data input
     * @return converted object
     */
    T convert(D data);
}
