package com.quavivik.http;

import com.quavivik.http.cache.AbsApiCallback;
import com.quavivik.http.cache.AbsRequestData;

import kotlin.Deprecated;
import kotlin.ReplaceWith;

/**
 * Adds nothing to ABHJAPICallback. The deprecation points callers at that class in
 * com.quavivik.interfaces.http.hj.
 */
@Deprecated(message = "\u5305\u540d\u6709\u95ee\u9898\u5f03\u7528",
        replaceWith = @ReplaceWith(expression = "ABHJAPICallback<Data>", imports = "com.quavivik.interfaces.http.hj"))
public abstract class HJAPICallback<Data extends AbsRequestData> extends AbsApiCallback<Data> {

}
