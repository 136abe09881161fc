/*
 * Gson target for a reply made of status, message and a data object holding one url string. status
 * defaults to 0 when missing. UrlPayload is a non-static inner class, so creating one by hand
 * needs an enclosing instance, as in envelope.new UrlPayload().
 */
package com.quavivik.hybrid.model;

import com.google.gson.annotations.SerializedName;

/**
 * 响应封装
 */
public class ResponseEnvelope {

    @SerializedName("status")
    private int status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private UrlPayload data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public UrlPayload getData() {
        return data;
    }

    public void setData(UrlPayload data) {
        this.data = data;
    }

    public class UrlPayload {
        @SerializedName("url")
        private String url;

        public UrlPayload() {

        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
