/*
 * Gson-mapped request describing one item by a uri string and a mimeType string. Each has a getter
 * and setter, and both are null when missing from the JSON.
 */
package com.quavivik.hybrid.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.hybrid.JsRequest;

public class MediaItem implements JsRequest {

    @SerializedName("uri")
    private String uri;

    @SerializedName("mimeType")
    private String mimeType;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
