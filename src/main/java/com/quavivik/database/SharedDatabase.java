/*
 * Holds one process-wide SharedPreferences wrapper: init picks the store, instance returns it, and
 * the getters and setters read and write through it.
 */
package com.quavivik.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 推送SDK的键值存储（tags、alias、version、mute、user_id）。
 * 未指定名称时使用应用默认的 SharedPreferences，与 PreferenceHelper、MyPreference 读写同一份数据。
 */
public class SharedDatabase {

    private static SharedDatabase instance;

    private final SharedPreferences preferences;

    private SharedDatabase(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * @param name 存储文件名，null 表示应用默认存储
     */
    public static synchronized void init(Context context, String name) {
        Context app = context.getApplicationContext();
        // Each call replaces the singleton, so a later init with another name redirects every
        // later instance() caller; the application context is kept rather than the caller's.
        instance = new SharedDatabase(name == null ? PreferenceManager.getDefaultSharedPreferences(app)
                : app.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public static synchronized SharedDatabase instance(Context context) {
        // Falls back to the default store only when init was never called; an earlier named init
        // is kept.
        if (instance == null) {
            init(context, null);
        }
        return instance;
    }

    public String getString(String key, String defVal) {
        return preferences.getString(key, defVal);
    }

    public void putString(String key, String val) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getString already sees the new value.
        preferences.edit().putString(key, val).apply();
    }

    public void putBoolean(String key, boolean val) {
        preferences.edit().putBoolean(key, val).apply();
    }
}
