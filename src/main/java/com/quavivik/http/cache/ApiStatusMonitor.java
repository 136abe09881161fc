/*
 * Receives a failed request's data and HTTP status and returns whether it dealt with them;
 * AbsApiCallback.onRequestFail hands that boolean back to its caller.
 */
package com.quavivik.http.cache;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

public interface ApiStatusMonitor<Data extends AbsRequestData> {

    int CODE_SUCCESS = 0;
    int CONNECT_FAILED = -1;
    int NO_CONNECTED_NET = -2;
    int UNKOWN_ERROR = -3;
    Companion Companion = new Companion(null);

    boolean onStatusChanged(@NotNull Data data, int httpStatus);

    /**
     * Repeats the interface constants as static members of one instance, created once by passing a
     * null Kotlin-runtime marker.
     */
    public static final class Companion {
        public static final int CODE_SUCCESS = 0;
        public static final int CONNECT_FAILED = -1;
        public static final int NO_CONNECTED_NET = -2;
        public static final int UNKOWN_ERROR = -3;

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
