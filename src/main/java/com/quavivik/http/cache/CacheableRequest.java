/*
 * GET request that carries a cache policy, which defaults to cache and network. The setter returns
 * this, so the policy can be chained after construction.
 */
package com.quavivik.http.cache;

import com.quavivik.interfaces.http.APIGetRequest;

public class CacheableRequest extends APIGetRequest {
    public enum CachePolicy {
        NET_ONLY, CACHE_ONLY, CACHE_AND_NET
    }

    private CachePolicy cachePolicy = CachePolicy.CACHE_AND_NET; // default = cache and net

    public CacheableRequest(String url, String host) {
        super(url, host);
    }

    public CachePolicy getCachePolicy() {
        return cachePolicy;
    }

    public CacheableRequest setCachePolicy(CachePolicy policy) {
        cachePolicy = policy;
        return this;
    }
}
