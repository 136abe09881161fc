/*
 * Request that pairs a string key with a value of any JSON type. Because value is declared Object,
 * Gson fills it with a String, Double, Boolean, List or Map.
 */
package com.quavivik.hybrid.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.hybrid.JsRequest;

public class KeyValueModel implements JsRequest {

    @SerializedName("key")
    private String key;

    @SerializedName("value")
    private Object value;


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
