/*
 * Page request that only names three callbacks, for success, failure and cancel. Each stays null
 * when the page leaves it out.
 */
package com.quavivik.hybrid.model;

import com.quavivik.hybrid.JsRequest;

public class ResultCallback implements JsRequest {
    private String success;
    private String fail;
    private String cancel;

    public String getSuccess() {
        return success;
    }

    public String getFail() {
        return fail;
    }

    public String getCancel() {
        return cancel;
    }
}
