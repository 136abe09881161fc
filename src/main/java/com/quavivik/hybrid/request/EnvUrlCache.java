/*
 * Static map from a key to an EnvUrls record that RequestExecutor looks up by a request's host.
 * Caching under an existing key replaces its record, and findUrls returns null for unknown keys.
 */
package com.quavivik.hybrid.request;

import java.util.HashMap;

public class EnvUrlCache {

    private static HashMap<String,EnvUrls> urlMap = new HashMap<String, EnvUrls>();

    public static void cacheUrls(String key,String alphaUrl,String betaUrl,String releaseUrl) {
        if (urlMap != null) {
            urlMap.put(key, new EnvUrls(key, alphaUrl, betaUrl, releaseUrl));
        }
    }

    public static EnvUrls findUrls(String key) {
        if (urlMap != null) {
            return urlMap.get(key);
        }
        return null;
    }
}
