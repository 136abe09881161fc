/*
 * Marker interface that adds no methods to this package's JsBridge contract.
 */
package com.quavivik.browser;

public interface ExtendedJsBridge extends JsBridge {
}
