/*
 * Multipart variant of APIRequest; it only forwards host and path.
 */
package com.quavivik.interfaces.http;

public class APIMultipartRequest extends APIRequest {

    public APIMultipartRequest(String host, String path) {
        super(host, path);
    }
}
