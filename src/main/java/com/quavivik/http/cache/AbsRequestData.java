package com.quavivik.http.cache;

import java.io.Serializable;

/**
 * Base of the typed API results: code 0 is success, any other code a failure (-3 offline).
 */
public abstract class AbsRequestData implements Serializable {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
