/*
 * Process-wide registry that fans out JavaScript emit events to native listeners: listeners
 * register once, and dispatchJSEmitEvent calls each of them in registration order with the event
 * data, request info and the JsCallback for replies.
 */
package com.quavivik.hybrid;

import com.quavivik.hybrid.model.EventData;

import java.util.ArrayList;
import java.util.List;

public class JsEventDispatcher {
    private static volatile JsEventDispatcher instance;

    /**
     * Double-checked lazy creation; volatile on instance makes the fully built object visible to
     * other threads.
     */
    public static JsEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (JsEventDispatcher.class) {
                if (instance == null) {
                    instance = new JsEventDispatcher();
                }
            }
        }
        return instance;
    }

    private JsEventDispatcher() {
    }

    public interface JsEventListener {
        void onJSEmitEvent(EventData eventData, String requestInfo, JsCallback jsCallback);
    }

    private JsEventListener listener;

    private List<JsEventListener> listeners = new ArrayList<>();

    public void addListener(JsEventListener listener) {
        // A listener already present, compared by equals, is not added twice.
        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(JsEventListener listener) {
        listeners.remove(listener);
    }

    public void dispatchJSEmitEvent(EventData data, String requestInfo, JsCallback jsCallback) {
        for (JsEventListener listener : listeners) {
            listener.onJSEmitEvent(data, requestInfo, jsCallback);
        }
    }
}
