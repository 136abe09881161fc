/*
 * PATCH variant of APIRequest; it only forwards host and path.
 */
package com.quavivik.interfaces.http;

public class APIPatchRequest extends APIRequest {

    public APIPatchRequest(String host, String path) {
        super(host, path);
    }
}
