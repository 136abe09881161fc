/*
 * POST variant of APIRequest; it only forwards host and path.
 */
package com.quavivik.interfaces.http;

public class APIPostRequest extends APIRequest {

    public APIPostRequest(String host, String path) {
        super(host, path);
    }
}
