/*
 * Raw POST variant of APIRequest; it only forwards host and path.
 */
package com.quavivik.interfaces.http;

public class APIRawPostRequest extends APIRequest {

    public APIRawPostRequest(String host, String path) {
        super(host, path);
    }
}
