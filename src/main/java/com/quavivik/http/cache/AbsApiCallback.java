/*
 * Base callback for requests whose response type extends AbsRequestData. Subclasses override the
 * empty start, success and finish hooks, while failures go to an optional ApiStatusMonitor. The
 * three-argument success call drops the fromCache flag and forwards to the two-argument one, so
 * overriding that one handles cached and network results alike.
 */
package com.quavivik.http.cache;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbsApiCallback<Data extends AbsRequestData> {

    @Nullable
    private ApiStatusMonitor<? super Data> apiStatusMonitor;

    @Nullable
    public final ApiStatusMonitor<Data> getApiStatusMonitor() {
        return (ApiStatusMonitor<Data>) (ApiStatusMonitor) this.apiStatusMonitor;
    }

    public final void setApiStatusMonitor(@Nullable ApiStatusMonitor<? super Data> apiStatusMonitor) {
        this.apiStatusMonitor = apiStatusMonitor;
    }

    public void onRequestStart() {
    }

    public void onRequestSuccess(@NotNull Data data, int httpStatus, boolean fromCache) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        onRequestSuccess(data, httpStatus);
    }

    /**
     * Returns the monitor's own verdict on the failure, or false when no monitor has been set.
     */
    public boolean onRequestFail(@NotNull Data data, int httpStatus) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        if (apiStatusMonitor == null || !(data instanceof AbsRequestData)) {
            return false;
        }
        ApiStatusMonitor<? super Data> apiStatusMonitor = this.apiStatusMonitor;
        if (apiStatusMonitor == null) {
            Intrinsics.throwNpe();
        }
        return apiStatusMonitor.onStatusChanged(data, httpStatus);
    }

    public void onRequestFinish() {
    }

    public void onRequestSuccess(@NotNull Data data, int httpStatus) {
        Intrinsics.checkParameterIsNotNull(data, "data");
    }
}
