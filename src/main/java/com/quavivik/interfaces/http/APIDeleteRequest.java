/*
 * DELETE variant of APIRequest; it only forwards host and path.
 */
package com.quavivik.interfaces.http;

public class APIDeleteRequest extends APIRequest {

    public APIDeleteRequest(String host, String path) {
        super(host, path);
    }
}
