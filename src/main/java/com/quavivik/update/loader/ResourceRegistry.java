/*
 * Process-wide map from string key to resource request; putting an existing key replaces its
 * request, and getting an unknown key returns null.
 */
package com.quavivik.update.loader;

import com.quavivik.update.model.ConfigRequest;

import java.util.HashMap;

/**
 * 各个资源注册器
 *
 */
public class ResourceRegistry {

    public static final HashMap<String, ConfigRequest> registry = new HashMap<String, ConfigRequest>();

    public static ConfigRequest getResource(String key) {
        return registry.get(key);
    }

    public static void putResource(String key, ConfigRequest config) {
        registry.put(key, config);
    }

}
