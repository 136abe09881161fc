/*
 * Request type with no fields and a constructor that does nothing.
 */
package com.quavivik.hybrid.model;

import com.quavivik.hybrid.JsRequest;

public class EmptyModel implements JsRequest {

    public EmptyModel() {
        // do nothing
    }
}
