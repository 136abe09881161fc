/*
 * Page picking parameters: a count plus the names of the success, cancel and fail callbacks. A
 * missing count stays 0 and missing names stay null.
 */
package com.quavivik.hybrid.model;

import com.quavivik.hybrid.JsRequest;

public class PickCountData implements JsRequest {
    private int count;
    private String success;
    private String cancel;
    private String fail;

    public int getCount() {
        return count;
    }

    public String getSuccess() {
        return success;
    }

    public String getCancel() {
        return cancel;
    }

    public String getFail() {
        return fail;
    }
}
