/*
 * Request holding one url string from the JSON key "url", with a getter and setter; it is null
 * when the key is absent.
 */
package com.quavivik.hybrid.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.hybrid.JsRequest;

public class UrlModel implements JsRequest {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
