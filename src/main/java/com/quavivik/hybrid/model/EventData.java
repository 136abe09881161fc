/*
 * Page request carrying only an event name. ActionData reuses this shape.
 */
package com.quavivik.hybrid.model;

import com.quavivik.hybrid.JsRequest;

public class EventData implements JsRequest {
    private String eventName;

    public String getEventName() {
        return eventName;
    }
}
