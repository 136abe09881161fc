package com.quavivik.http.cache;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

@Metadata(k = 1, mv = {1, 1, 6}, bv = {1, 0, 1}, d1 = "\0 \n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\bf\u0018\0 \n*\n\b\0\u0010\u0001 \0*\u00020\u00022\u00020\u0003:\u0001\nJ\u001d\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00028\u00002\u0006\u0010\u0007\u001a\u00020\bH&\u00a2\u0006\u0002\u0010\t\u00a8\u0006\u000b", d2 = {"Lcom/quavivik/interfaces/http/hj/IAPIStatusMonitor;",
        "Data", "Lcom/quavivik/interfaces/http/hj/AbsRequestData;", "", "onStatusChanged", "", "data", "httpStatus", "",
        "(Lcom/quavivik/interfaces/http/hj/AbsRequestData;I)Z", "Companion", "interfaces_release"})
public interface ApiStatusMonitor<Data extends AbsRequestData> {

    int CODE_SUCCESS = 0;
    int CONNECT_FAILED = -1;
    int NO_CONNECTED_NET = -2;
    int UNKOWN_ERROR = -3;
    Companion Companion = new Companion(null);

    boolean onStatusChanged(@NotNull Data data, int httpStatus);

    @Metadata(k = 1, mv = {1, 1, 6}, bv = {1, 0, 1}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0004\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\b", d2 = {"Lcom/quavivik/interfaces/http/hj/IAPIStatusMonitor$Companion;",
            "", "()V", "CODE_SUCCESS", "", "CONNECT_FAILED", "NO_CONNECTED_NET", "UNKOWN_ERROR", "interfaces_release"})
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
