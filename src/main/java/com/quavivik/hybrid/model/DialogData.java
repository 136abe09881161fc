/*
 * Page dialog parameters filled by Gson: a title and a message, each left null when the page omits
 * it.
 */
package com.quavivik.hybrid.model;

import com.quavivik.hybrid.JsRequest;

public class DialogData implements JsRequest {
    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
