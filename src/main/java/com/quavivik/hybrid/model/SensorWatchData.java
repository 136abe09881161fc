/*
 * Sensor watch parameters: a frequency value plus the onChange and fail callback names. A missing
 * frequency stays 0 and missing names stay null.
 */
package com.quavivik.hybrid.model;

import com.quavivik.hybrid.JsRequest;

public class SensorWatchData implements JsRequest {
    private long frequency;
    private String onChange;
    private String fail;

    public long getFrequency() {
        return frequency;
    }

    public String getOnChange() {
        return onChange;
    }

    public String getFail() {
        return fail;
    }
}
