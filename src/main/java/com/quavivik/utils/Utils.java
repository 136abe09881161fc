/*
 * A final class whose only constructor is private, so it can be neither instantiated nor
 * subclassed.
 */
package com.quavivik.utils;

public final class Utils {
    private Utils() {
    }
}
