/*
 * Maps a type key to an API URL, or null when none applies.
 */
package com.quavivik.http.cache;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApiUrlProvider {
    @Nullable
    String getApiUrl(@NotNull String type);
}
