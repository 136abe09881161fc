/*
 * PUT variant of APIRequest; it only forwards host and path.
 */
package com.quavivik.interfaces.http;

public class APIPutRequest extends APIRequest {

    public APIPutRequest(String host, String path) {
        super(host, path);
    }
}
