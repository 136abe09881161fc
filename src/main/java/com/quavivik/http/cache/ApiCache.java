/*
 * Contract for storing and reading response bodies as strings, keyed by GET request, plus cache
 * housekeeping.
 */
package com.quavivik.http.cache;

import com.quavivik.interfaces.http.APIGetRequest;

public interface ApiCache {
    void clearApiCache();

    String getApiCache(APIGetRequest request);

    String getCachePath();

    long getCacheSize();

    void saveApiCache(APIGetRequest request, String contentString);
}
