/*
 * Declares type parameter D but no members beyond those of IAPICallback.
 */
package com.quavivik.http.cache;

import com.quavivik.interfaces.http.IAPICallback;


public interface ResultConverter<D> extends IAPICallback {
}
