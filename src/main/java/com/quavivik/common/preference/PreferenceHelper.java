/*
 * Wraps the application's default SharedPreferences with typed getters and setters. Every setter
 * opens its own editor and calls apply(), so later reads see the new value at once while the disk
 * write happens in the background. Several puts in a row are therefore separate commits, not one
 * batch.
 */
package com.quavivik.common.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

/**
 * 应用默认 SharedPreferences 的读写
 */
public class PreferenceHelper {

    private final SharedPreferences preferences;

    /**
     * Reached only through getInstance, which passes the application context so the wrapper never
     * holds an Activity.
     */
    private PreferenceHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 轻量包装，SharedPreferences 实例由系统按名称缓存
     */
    public static PreferenceHelper getInstance(Context context) {
        return new PreferenceHelper(context.getApplicationContext());
    }

    public String getString(String key, String defVal) {
        return preferences.getString(key, defVal);
    }

    public void putString(String key, String val) {
        preferences.edit().putString(key, val).apply();
    }

    public long getLong(String key, long defVal) {
        return preferences.getLong(key, defVal);
    }

    public void putLong(String key, long val) {
        preferences.edit().putLong(key, val).apply();
    }

    /**
     * Reading a key stored under another type, e.g. getInt on a value written with putLong, throws
     * ClassCastException.
     */
    public int getInt(String key, int defVal) {
        return preferences.getInt(key, defVal);
    }

    public void putInt(String key, int val) {
        preferences.edit().putInt(key, val).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defVal) {
        return preferences.getBoolean(key, defVal);
    }

    public void putBoolean(String key, boolean val) {
        preferences.edit().putBoolean(key, val).apply();
    }

    public float getFloat(String key, float defVal) {
        return preferences.getFloat(key, defVal);
    }

    public void putFloat(String key, float val) {
        preferences.edit().putFloat(key, val).apply();
    }

    public Set<String> getStringSet(String key, Set<String> defVal) {
        return preferences.getStringSet(key, defVal);
    }

    public void putStringSet(String key, Set<String> val) {
        preferences.edit().putStringSet(key, val).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * Removes every key in the default preferences file, including keys written by other code that
     * uses the same file.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }

    /**
     * Listeners fire for changes made through any editor on the same SharedPreferences, including
     * this class's setters.
     */
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
