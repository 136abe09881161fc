/*
 * Keeps option objects in a process-wide singleton map, so an Activity can get one back from a
 * string key sent in its Intent. saveOption makes a key by hashing the current time joined with
 * the option's hashCode, stores the option and returns the key. The key stays in the map until
 * removeOption is called.
 */
package com.quavivik.dsp.views.innerpage;

import com.quavivik.common.util.HashUtils;

import java.util.HashMap;

/**
 * 通过新增option引用缓存配置项。
 */
public class DSPOptionCache {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile DSPOptionCache instance = null;

    private HashMap<String, DSPInnerPageOption> options = new HashMap<>();

    private DSPOptionCache() {
    }

    public static DSPOptionCache getInstance() {
        if (instance == null) {
            synchronized (DSPOptionCache.class) {
                if (instance == null) {
                    instance = new DSPOptionCache();
                }
            }
        }
        return instance;
    }


    public void putOption(String key, DSPInnerPageOption option) {
        if (options == null) {
            options = new HashMap<>();
        }
        options.put(key, option);
    }

    /**
     * An unknown key returns null, and the activity then falls back to a default option.
     */
    public DSPInnerPageOption getOption(String key) {
        if (options == null) {
            return new DSPInnerPageOption();
        }
        return options.get(key);
    }

    public void removeOption(String key) {
        if (options != null) {
            options.remove(key);
        }
    }

    public static String saveOption(DSPInnerPageOption option) {
        // The key depends only on the current millisecond and the option's hashCode, so the same
        // option saved twice in one millisecond gets the same key.
        String key = HashUtils.Digest.hash(String.valueOf(System.currentTimeMillis()) + option.hashCode());
        DSPOptionCache.getInstance().putOption(key, option);
        return key;
    }

}
