/*
 * Adds nothing to IHJHttpRequest; HttpHammer.init takes one and delegates to it.
 */
package com.quavivik.http.cache;

import com.quavivik.http.IHJHttpRequest;


public interface HttpRequestHandler extends IHJHttpRequest {
}
