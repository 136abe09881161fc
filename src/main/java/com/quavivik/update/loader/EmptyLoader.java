/*
 * Loader that ignores updates and loads nothing: applyUpdate has no effect and loadResource always
 * returns null through createEmptyResource, so callers must handle a null result.
 */
package com.quavivik.update.loader;

import android.content.Context;

import com.quavivik.update.model.ConfigBase;
import com.quavivik.update.model.ConfigRequest;
import com.quavivik.update.model.EmptyConfig;
import com.quavivik.update.model.UpdateInfo;

/**
 * 什么都不做的加载器
 */
public class EmptyLoader implements ResourceLoader {

    @Override
    public void applyUpdate(Context context, ConfigRequest config, UpdateInfo info) {
    }

    @Override
    public ConfigBase loadResource(Context context, ConfigRequest config) {
        return createEmptyResource(context, config);
    }

    public <D extends ConfigRequest> EmptyConfig createEmptyResource(Context context, D config) {
        return null;
    }
}
