/*
 * GET variant of APIRequest; it only forwards host and path.
 */
package com.quavivik.interfaces.http;

public class APIGetRequest extends APIRequest {

    public APIGetRequest(String host, String path) {
        super(host, path);
    }
}
