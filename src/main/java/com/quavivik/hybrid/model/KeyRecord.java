/*
 * Request holding one string read from the JSON key "key"; it exposes a getter only.
 */
package com.quavivik.hybrid.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.hybrid.JsRequest;

public class KeyRecord implements JsRequest {

    @SerializedName("key")
    private String key;

    public String getKey() {
        return key;
    }
}
