/*
 * Request holding four strings: uri and url as separate fields, plus two callback strings. The
 * callbacks are read from the JSON keys success and fail into successCallback and failCallback.
 * Because the annotations fix the JSON keys, renaming the Java fields leaves parsing unchanged.
 * All four are null when absent.
 */
package com.quavivik.hybrid.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.hybrid.JsRequest;

public class PageLinkParams implements JsRequest {

    @SerializedName("uri")
    private String uri;

    @SerializedName("success")
    private String successCallback;

    @SerializedName("fail")
    private String failCallback;

    @SerializedName("url")
    private String url;


    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getSuccessCallback() {
        return successCallback;
    }

    public void setSuccessCallback(String successCallback) {
        this.successCallback = successCallback;
    }

    public String getFailCallback() {
        return failCallback;
    }

    public void setFailCallback(String failCallback) {
        this.failCallback = failCallback;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
