package com.quavivik.http.cache;

import com.quavivik.interfaces.http.IAPICallback;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 1, 6}, bv = {1, 0, 1}, d1 = "\0\f\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\0*\u0004\b\0\u0010\u00012\u00020\u0002\u00a8\u0006\u0003", d2 = {"Lcom/quavivik/interfaces/http/hj/IResultConverter;",
        "D", "Lcom/quavivik/interfaces/http/IAPICallback;", "interfaces_release"})
public interface ResultConverter<D> extends IAPICallback {
}
