/*
 * Parameters for one upload task: a local id, the target url, and the names of the complete and
 * error callbacks. Omitted fields stay null.
 */
package com.quavivik.hybrid.model;

import com.quavivik.hybrid.JsRequest;

public class UploadTaskData implements JsRequest {
    private String localId;
    private String url;
    private String complete;
    private String error;

    public String getLocalId() {
        return localId;
    }

    public String getUrl() {
        return url;
    }

    public String getComplete() {
        return complete;
    }

    public String getError() {
        return error;
    }
}
