/*
 * Request holding one token string, read by Gson from the case-sensitive JSON key "QQToken" into
 * the field qqToken.
 */
package com.quavivik.hybrid.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.hybrid.JsRequest;

public class QqTokenModel implements JsRequest {

    @SerializedName("QQToken")
    private String qqToken;

    public String getQqToken() {
        return qqToken;
    }

    public void setQqToken(String qqToken) {
        this.qqToken = qqToken;
    }
}
