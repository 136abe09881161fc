/*
 * OPTIONS variant of APIRequest; it only forwards host and path.
 */
package com.quavivik.interfaces.http;

public class APIOptionsRequest extends APIRequest {

    public APIOptionsRequest(String host, String path) {
        super(host, path);
    }
}
