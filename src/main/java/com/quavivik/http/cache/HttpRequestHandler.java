package com.quavivik.http.cache;

import com.quavivik.hsinterface.http.IRequestExecutor;

import kotlin.Metadata;

@Metadata(a = 1, b = {1, 1, 6}, c = {1, 0, 1}, d = "\0\n\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001\u00a8\u0006\u0002", e = {"Lcom/quavivik/interfaces/http/hj/IHJHttpRequest2;",
        "Lcom/quavivik/hsinterface/http/IHJHttpRequest;", "interfaces_release"})
public interface HttpRequestHandler extends IRequestExecutor {
}
