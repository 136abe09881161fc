/*
 * Pre-request hook; HttpHammer.beforeRequest forwards to it only when one is configured.
 */
package com.quavivik.http.cache;

import com.quavivik.interfaces.http.APIRequest;

import org.jetbrains.annotations.NotNull;

public interface LifeProcessor {
    void beforeRequest(@NotNull APIRequest apiRequest);
}
