/*
 * Process-wide map from a business tag to its JS event. register fills it, and Companion reads it.
 */
package com.quavivik.browser;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 业务注册表：业务标识 -> 该业务的 js 事件
 */
public final class EventRegistry {

    public static final EventRegistry INSTANCE = new EventRegistry();

    public static final Companion Companion = new Companion();

    private final Map<String, BaseWebBrowserJSEvent> events = new LinkedHashMap<>();

    private EventRegistry() {
    }

    public synchronized void register(String tag, BaseWebBrowserJSEvent event) {
        if (tag != null && event != null) {
            // A null tag or event is ignored. A repeated tag replaces the event but keeps the
            // position of its first registration.
            events.put(tag, event);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * 已注册的业务标识，按注册顺序
         */
        public Set<String> getRegisteredBusinesses() {
            // Locks the same monitor as register and returns a copy, so later registrations do not
            // change the caller's set.
            synchronized (INSTANCE) {
                return new LinkedHashSet<>(INSTANCE.events.keySet());
            }
        }
    }
}
