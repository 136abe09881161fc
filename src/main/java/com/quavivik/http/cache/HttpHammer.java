package com.quavivik.http.cache;

import com.quavivik.http.HJAPICallback;
import com.quavivik.interfaces.http.APIGetRequest;
import com.quavivik.interfaces.http.APIRequest;
import com.quavivik.interfaces.http.HttpConnectOptions;
import com.quavivik.interfaces.http.HttpRequestHolder;
import com.quavivik.interfaces.http.IHttpRequest;

import kotlin.Metadata;
import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(k = 1, mv = {1, 1, 6}, bv = {1, 0, 1}, d1 = "\0d\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\0\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\t\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\b\u00c6\u0002\u0018\u00002\u00020\u00012\u00020\u00022\u00020\u00032\u00020\u0004B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\rH\u0016J\u0012\u0010\u000e\u001a\u00020\u000b2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0016J\b\u0010\u0011\u001a\u00020\u000bH\u0016JJ\u0010\u0012\u001a\u00020\u000b\"\b\b\0\u0010\u0013*\u00020\u00142\u0006\u0010\f\u001a\u00020\r2\f\u0010\u0015\u001a\b\u0012\u0004\u0012\u0002H\u00130\u00162\u000e\u0010\u0017\u001a\n\u0012\u0004\u0012\u0002H\u0013\u0018\u00010\u00182\b\u0010\u000f\u001a\u0004\u0018\u00010\u00102\u0006\u0010\u0019\u001a\u00020\u001aH\u0016J\u0014\u0010\u001b\u001a\u0004\u0018\u00010\u001c2\b\u0010\u001d\u001a\u0004\u0018\u00010\u001eH\u0016J\u0012\u0010\u001f\u001a\u0004\u0018\u00010\u001c2\u0006\u0010 \u001a\u00020\u001cH\u0016J\n\u0010!\u001a\u0004\u0018\u00010\u001cH\u0016J\b\u0010\"\u001a\u00020#H\u0016J<\u0010$\u001a\u00020\u000b2\u0006\u0010%\u001a\u00020&2\u0006\u0010'\u001a\u00020\u00012\n\b\u0002\u0010(\u001a\u0004\u0018\u00010\u00042\n\b\u0002\u0010)\u001a\u0004\u0018\u00010\u00022\n\b\u0002\u0010*\u001a\u0004\u0018\u00010\u0003H\u0007J\u001c\u0010+\u001a\u00020\u000b2\b\u0010\u001d\u001a\u0004\u0018\u00010\u001e2\b\u0010,\u001a\u0004\u0018\u00010\u001cH\u0016R\u0010\u0010\u0006\u001a\u0004\u0018\u00010\u0002X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\u0003X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0001X\u0082.\u00a2\u0006\u0002\n\0R\u0010\u0010\t\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006-", d2 = {"Lcom/quavivik/interfaces/http/hj/HJHttpHammer;",
        "Lcom/quavivik/interfaces/http/hj/IHJHttpRequest2;", "Lcom/quavivik/interfaces/http/hj/IApiCache;",
        "Lcom/quavivik/interfaces/http/hj/IHJApiUrl;", "Lcom/quavivik/interfaces/http/hj/IHttpLifeProcessor;", "()V",
        "mApiCache", "mApiUrl", "mHJHttpRequest", "mLifeProcessor", "beforeRequest", "", "apiRequest",
        "Lcom/quavivik/interfaces/http/APIRequest;", "cancelRequests", "tag", "", "clearApiCache", "execute", "D",
        "Lcom/quavivik/interfaces/http/hj/AbsRequestData;", "responseDataType", "Ljava/lang/Class;", "callback",
        "Lcom/quavivik/hsinterface/http/HJAPICallback;", "httpConnectOptions",
        "Lcom/quavivik/interfaces/http/HttpConnectOptions;", "getApiCache", "", "getRequest",
        "Lcom/quavivik/interfaces/http/APIGetRequest;", "getApiUrl", "type", "getCachePath", "getCacheSize", "",
        "inject", "httpRequest", "Lcom/quavivik/interfaces/http/IHttpRequest;", "hjHttpRequest", "lifeProcessor",
        "apiCache", "apiUrl", "saveApiCache", "contentString", "interfaces_release"})
public final class HttpHammer implements HttpRequestHandler, LifeProcessor, ApiCache, ApiUrlProvider {
    public static HttpHammer INSTANCE = null;
    private static HttpRequestHandler mHttpRequestHandler;
    private static ApiCache mApiCache;
    private static LifeProcessor mLifeProcessor;
    private static ApiUrlProvider mApiUrl;

    static {
        new HttpHammer();
    }

    private HttpHammer() {
        INSTANCE = this;
    }

    // Each set bit of mask replaces the matching optional argument with null
    @JvmOverloads
    public static void init(HttpHammer hammer, IHttpRequest httpRequest, HttpRequestHandler requestHandler, LifeProcessor lifeProcessor, ApiCache apiCache, ApiUrlProvider apiUrl, int mask,
                            Object marker) {
        hammer.init(httpRequest, requestHandler, (mask & 4) != 0 ? (LifeProcessor) null : lifeProcessor, (mask & 8) != 0 ? (ApiCache) null : apiCache, (mask & 16) != 0 ? (ApiUrlProvider) null :
                apiUrl);
    }

    @JvmOverloads
    public final void init(@NotNull IHttpRequest httpRequest, @NotNull HttpRequestHandler requestHandler, @Nullable LifeProcessor lifeProcessor, @Nullable ApiCache apiCache, @Nullable ApiUrlProvider apiUrl) {
        Intrinsics.checkParameterIsNotNull(httpRequest, "httpRequest");
        Intrinsics.checkParameterIsNotNull(requestHandler, "hjHttpRequest");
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
        if (httpRequestHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHJHttpRequest");
        }
        httpRequestHandler.execute(apiRequest, responseDataType, callback, tag, httpConnectOptions);
    }

    @Override
    public void cancelRequests(@Nullable Object tag) {
        HttpRequestHandler httpRequestHandler = mHttpRequestHandler;
        if (httpRequestHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHJHttpRequest");
        }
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
        init(this, httpRequest, requestHandler, null, null, null, 28, null);
    }

    @JvmOverloads
    public final void init(@NotNull IHttpRequest httpRequest, @NotNull HttpRequestHandler requestHandler, @Nullable LifeProcessor lifeProcessor) {
        init(this, httpRequest, requestHandler, lifeProcessor, null, null, 24, null);
    }

    @JvmOverloads
    public final void init(@NotNull IHttpRequest httpRequest, @NotNull HttpRequestHandler requestHandler, @Nullable LifeProcessor lifeProcessor, @Nullable ApiCache apiCache) {
        init(this, httpRequest, requestHandler, lifeProcessor, apiCache, null, 16, null);
    }
}
