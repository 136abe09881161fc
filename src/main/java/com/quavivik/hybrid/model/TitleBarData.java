/*
 * Page title bar request holding a single action string.
 */
package com.quavivik.hybrid.model;

import com.quavivik.hybrid.JsRequest;

public class TitleBarData implements JsRequest {
    private String action;

    public String getAction() {
        return action;
    }
}
