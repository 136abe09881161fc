/*
 * Page request holding the message text for a toast.
 */
package com.quavivik.hybrid.model;

import com.quavivik.hybrid.JsRequest;

public class ToastData implements JsRequest {
    private String message;

    public String getMessage() {
        return message;
    }
}
