/*
 * HEAD variant of APIRequest; it only forwards host and path.
 */
package com.quavivik.interfaces.http;

public class APIHeadRequest extends APIRequest {

    public APIHeadRequest(String host, String path) {
        super(host, path);
    }
}
