package com.quavivik.http.cache;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(k = 1, mv = {1, 1, 6}, bv = {1, 0, 1}, d1 = "\u00002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0006\b&\u0018\0*\b\b\0\u0010\u0001*\u00020\u00022\u00020\u0003B\u0005\u00a2\u0006\u0002\u0010\u0004J\u001d\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00028\u00002\u0006\u0010\u000e\u001a\u00020\u000fH\u0016\u00a2\u0006\u0002\u0010\u0010J\b\u0010\u0011\u001a\u00020\u0012H\u0016J\b\u0010\u0013\u001a\u00020\u0012H\u0016J\u001d\u0010\u0014\u001a\u00020\u00122\u0006\u0010\r\u001a\u00028\u00002\u0006\u0010\u000e\u001a\u00020\u000fH\u0016\u00a2\u0006\u0002\u0010\u0015J%\u0010\u0014\u001a\u00020\u00122\u0006\u0010\r\u001a\u00028\u00002\u0006\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0016\u001a\u00020\fH\u0016\u00a2\u0006\u0002\u0010\u0017R\"\u0010\u0005\u001a\n\u0012\u0004\u0012\u00028\0\u0018\u00010\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\n\u00a8\u0006\u0018", d2 = {"Lcom/quavivik/interfaces/http/hj/ABHJAPICallback;",
        "Data", "Lcom/quavivik/interfaces/http/hj/AbsRequestData;", "", "()V", "apiStatusMonitor",
        "Lcom/quavivik/interfaces/http/hj/IAPIStatusMonitor;", "getApiStatusMonitor",
        "()Lcom/quavivik/interfaces/http/hj/IAPIStatusMonitor;", "setApiStatusMonitor",
        "(Lcom/quavivik/interfaces/http/hj/IAPIStatusMonitor;)V", "onRequestFail", "", "data", "httpStatus", "",
        "(Lcom/quavivik/interfaces/http/hj/AbsRequestData;I)Z", "onRequestFinish", "", "onRequestStart",
        "onRequestSuccess", "(Lcom/quavivik/interfaces/http/hj/AbsRequestData;I)V", "fromCache",
        "(Lcom/quavivik/interfaces/http/hj/AbsRequestData;IZ)V", "interfaces_release"})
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
