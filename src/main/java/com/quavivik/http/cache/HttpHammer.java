/*
 * Process-wide facade that implements four interfaces by forwarding each call to collaborators
 * kept in static fields. The class's static block builds the one instance, which the constructor
 * publishes in INSTANCE. One of the init overloads must then run to install the IHttpRequest into
 * HttpRequestHolder and set the delegates. The request handler is mandatory: execute and
 * cancelRequests throw if init has not run. The life processor, cache and URL provider are
 * optional; when they are absent, their methods do nothing or return null or zero.
 */
package com.quavivik.http.cache;

import com.quavivik.http.HJAPICallback;
import com.quavivik.interfaces.http.APIGetRequest;
import com.quavivik.interfaces.http.APIRequest;
import com.quavivik.interfaces.http.HttpConnectOptions;
import com.quavivik.interfaces.http.HttpRequestHolder;
import com.quavivik.interfaces.http.IHttpRequest;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HttpHammer implements HttpRequestHandler, LifeProcessor, ApiCache, ApiUrlProvider {
    /**
     * Set by the private constructor during class initialization, so it is non-null once any
     * static member of the class is reached.
     */
    public static HttpHammer INSTANCE = null;
    private static HttpRequestHandler mHttpRequestHandler;
    private static ApiCache mApiCache;
    private static LifeProcessor mLifeProcessor;
    private static ApiUrlProvider mApiUrl;

    static {
        // The result need not be kept, because the constructor stores itself in INSTANCE.
        new HttpHammer();
    }

    private HttpHammer() {
        INSTANCE = this;
    }

    // Each set bit of mask replaces the matching optional argument with null
    @JvmOverloads
    public static void init(HttpHammer hammer, IHttpRequest httpRequest, HttpRequestHandler requestHandler, LifeProcessor lifeProcessor, ApiCache apiCache, ApiUrlProvider apiUrl, int mask,
                            Object marker) {
        // Bits 4, 8 and 16 stand for the life processor, cache and URL provider. Lower bits and
        // the marker are ignored, so httpRequest and requestHandler always pass through.
        hammer.init(httpRequest, requestHandler, (mask & 4) != 0 ? (LifeProcessor) null : lifeProcessor, (mask & 8) != 0 ? (ApiCache) null : apiCache, (mask & 16) != 0 ? (ApiUrlProvider) null :
                apiUrl);
    }

    @JvmOverloads
    public final void init(@NotNull IHttpRequest httpRequest, @NotNull HttpRequestHandler requestHandler, @Nullable LifeProcessor lifeProcessor, @Nullable ApiCache apiCache, @Nullable ApiUrlProvider apiUrl) {
        Intrinsics.checkParameterIsNotNull(httpRequest, "httpRequest");
        Intrinsics.checkParameterIsNotNull(requestHandler, "hjHttpRequest");
        // Every field is reassigned, so a repeated init replaces all collaborators and resets any
        // omitted optional one back to null.
        HttpRequestHolder.INSTANCE.setHttpRequest(httpRequest);
        mHttpRequestHandler = requestHandler;
        mApiCache = apiCache;
        mLifeProcessor = lifeProcessor;
        mApiUrl = apiUrl;
    }

    @Override
    public <D extends AbsRequestData> void execute(@NotNull APIRequest apiRequest, @NotNull Class<D> responseDataType, @Nullable HJAPICallback<D> callback, @Nullable Object
    tag, @NotNull HttpConnectOptions httpConnectOptions) {
        Intrinsics.checkParameterIsNotNull(apiRequest, "apiRequest");
        Intrinsics.checkParameterIsNotNull(responseDataType, "responseDataType");
        Intrinsics.checkParameterIsNotNull(httpConnectOptions, "httpConnectOptions");
        HttpRequestHandler httpRequestHandler = mHttpRequestHandler;
        // Catches a call to execute before init and fails with an uninitialized-property error
        // rather than a plain NullPointerException.
        if (httpRequestHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHJHttpRequest");
        }
        // All arguments, including a null callback or tag, are forwarded unchanged.
        httpRequestHandler.execute(apiRequest, responseDataType, callback, tag, httpConnectOptions);
    }

    @Override
    public void cancelRequests(@Nullable Object tag) {
        HttpRequestHandler httpRequestHandler = mHttpRequestHandler;
        if (httpRequestHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHJHttpRequest");
        }
        // The tag is passed as is; the handler decides what a null tag matches.
        httpRequestHandler.cancelRequests(tag);
    }

    @Override
    public void beforeRequest(@NotNull APIRequest apiRequest) {
        Intrinsics.checkParameterIsNotNull(apiRequest, "apiRequest");
        LifeProcessor lifeProcessor = mLifeProcessor;
        if (lifeProcessor != null) {
            lifeProcessor.beforeRequest(apiRequest);
        }
    }

    @Override
    public void clearApiCache() {
        ApiCache apiCache = mApiCache;
        if (apiCache != null) {
            apiCache.clearApiCache();
        }
    }

    @Override
    public void saveApiCache(@Nullable APIGetRequest request, @Nullable String contentString) {
        ApiCache apiCache = mApiCache;
        if (apiCache != null) {
            apiCache.saveApiCache(request, contentString);
        }
    }

    @Override
    @Nullable
    public String getApiCache(@Nullable APIGetRequest request) {
        ApiCache apiCache = mApiCache;
        if (apiCache != null) {
            // A null from the delegate and a missing delegate both yield null, so callers cannot
            // tell a cache miss from no cache being configured.
            String it = apiCache.getApiCache(request);
            if (it != null) {
                return it;
            }
        }
        return null;
    }

    @Override
    @Nullable
    public String getCachePath() {
        ApiCache apiCache = mApiCache;
        if (apiCache != null) {
            String it = apiCache.getCachePath();
            if (it != null) {
                return it;
            }
        }
        return null;
    }

    @Override
    public long getCacheSize() {
        ApiCache apiCache = mApiCache;
        if (apiCache != null) {
            return apiCache.getCacheSize();
        }
        // Zero when no cache is configured, the same value an empty cache would report.
        return 0;
    }

    @Override
    @Nullable
    public String getApiUrl(@NotNull String type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        ApiUrlProvider apiUrlProvider = mApiUrl;
        if (apiUrlProvider != null) {
            return apiUrlProvider.getApiUrl(type);
        }
        return null;
    }

    @JvmOverloads
    public final void init(@NotNull IHttpRequest httpRequest, @NotNull HttpRequestHandler requestHandler) {
        // Mask 28 is 4+8+16, so the life processor, cache and URL provider all become null.
        init(this, httpRequest, requestHandler, null, null, null, 28, null);
    }

    @JvmOverloads
    public final void init(@NotNull IHttpRequest httpRequest, @NotNull HttpRequestHandler requestHandler, @Nullable LifeProcessor lifeProcessor) {
        // Mask 24 is 8+16: the life processor is kept, while the cache and URL provider become
        // null.
        init(this, httpRequest, requestHandler, lifeProcessor, null, null, 24, null);
    }

    @JvmOverloads
    public final void init(@NotNull IHttpRequest httpRequest, @NotNull HttpRequestHandler requestHandler, @Nullable LifeProcessor lifeProcessor, @Nullable ApiCache apiCache) {
        // Mask 16 nulls only the URL provider.
        init(this, httpRequest, requestHandler, lifeProcessor, apiCache, null, 16, null);
    }
}
