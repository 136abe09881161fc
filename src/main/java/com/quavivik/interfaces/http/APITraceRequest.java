/*
 * TRACE variant of APIRequest; it only forwards host and path.
 */
package com.quavivik.interfaces.http;

public class APITraceRequest extends APIRequest {

    public APITraceRequest(String host, String path) {
        super(host, path);
    }
}
