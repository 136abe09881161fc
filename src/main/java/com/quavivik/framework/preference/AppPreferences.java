/*
 * A static facade over PreferenceHelper. Every method gets the application context from
 * AppContext, looks up the PreferenceHelper instance for it, and forwards the call with the same
 * key, value or default. No state is kept here, so calls need no setup, init does nothing, and
 * each call repeats the lookup. The whole class is marked deprecated.
 */
package com.quavivik.framework.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.framework.app.AppContext;

import java.util.Set;

/**
 * 应用程序内部的SP存储方式
 */
@Deprecated
public class AppPreferences {
    @Deprecated
    private static Context getAppContext() {
        // Resolved again on every call, so AppContext must be ready before any method here is
        // used.
        return AppContext.getInstance().getApplicationContext();
    }

    @Deprecated
    public static boolean getBoolean(String key) {
        // This one-argument form leaves the default to PreferenceHelper's own getBoolean(key),
        // which this class does not set.
        return PreferenceHelper.getInstance(getAppContext()).getBoolean(key);
    }

    @Deprecated
    public static int getInt(String key, int defVal) {
        return PreferenceHelper.getInstance(getAppContext()).getInt(key, defVal);
    }

    @Deprecated
    public static long getLong(String key, long defVal) {
        return PreferenceHelper.getInstance(getAppContext()).getLong(key, defVal);
    }

    @Deprecated
    public static String getString(String key, String defVal) {
        return PreferenceHelper.getInstance(getAppContext()).getString(key, defVal);
    }

    @Deprecated
    @TargetApi(11)
    public static Set<String> getStringSet(String key, Set<String> defVal) {
        return PreferenceHelper.getInstance(getAppContext()).getStringSet(key, defVal);
    }

    @Deprecated
    public static boolean getBoolean(String key, boolean defVal) {
        return PreferenceHelper.getInstance(getAppContext()).getBoolean(key, defVal);
    }

    @Deprecated
    public static float getFloat(String key, float defVal) {
        return PreferenceHelper.getInstance(getAppContext()).getFloat(key, defVal);
    }

    @Deprecated
    public static void putInt(String key, int val) {
        PreferenceHelper.getInstance(getAppContext()).putInt(key, val);
    }

    @Deprecated
    public static void putLong(String key, long val) {
        PreferenceHelper.getInstance(getAppContext()).putLong(key, val);
    }

    @Deprecated
    public static void putString(String key, String val) {
        PreferenceHelper.getInstance(getAppContext()).putString(key, val);
    }

    @Deprecated
    @TargetApi(11)
    public static void putStringSet(String key, Set<String> val) {
        PreferenceHelper.getInstance(getAppContext()).putStringSet(key, val);
    }

    @Deprecated
    public static void putBoolean(String key, boolean val) {
        PreferenceHelper.getInstance(getAppContext()).putBoolean(key, val);
    }

    @Deprecated
    public static void putFloat(String key, float val) {
        PreferenceHelper.getInstance(getAppContext()).putFloat(key, val);
    }

    @Deprecated
    public static void remove(String key) {
        PreferenceHelper.getInstance(getAppContext()).remove(key);
    }

    @Deprecated
    public static void clear() {
        PreferenceHelper.getInstance(getAppContext()).clear();
    }

    @Deprecated
    public static void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        PreferenceHelper.getInstance(getAppContext()).registerOnSharedPreferenceChangeListener(listener);
    }

    @Deprecated
    public static void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        PreferenceHelper.getInstance(getAppContext()).unregisterOnSharedPreferenceChangeListener(listener);
    }

    @Deprecated
    public static void init(Context context) {
    }
}
