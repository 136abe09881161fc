/*
 * Keeps one PrivacyMap, parsed with Gson from a private preferences file when the singleton is
 * first created, and returns per-key PrivacySettings from it under a lock.
 */
package com.quavivik.device.identity;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quavivik.privacy.settings.PrivacyMap;
import com.quavivik.privacy.settings.PrivacySettings;

/**
 * 各业务（key，如 "bi"）的隐私设置，以 PrivacyMap 的 JSON 保存；没有设置的 key 使用默认设置（全部允许）。
 */
public class PrivacyManager {

    private static final String PREF_NAME = "device_privacy_settings";
    private static final String KEY_SETTINGS = "privacy_map";
    private static PrivacyManager instance;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    private PrivacyMap map;

    private PrivacyManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Read only once here; with nothing stored, the default "{}" is parsed, so no key has
        // stored settings.
        map = gson.fromJson(preferences.getString(KEY_SETTINGS, "{}"), PrivacyMap.class);
    }

    public static synchronized PrivacyManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrivacyManager(context);
        }
        return instance;
    }

    public synchronized PrivacySettings getSettings(String key) {
        PrivacySettings settings = map.get(key);
        // A missing key gets a new PrivacySettings on each call, and that object is not put into
        // the map.
        return settings == null ? new PrivacySettings() : settings;
    }
}
