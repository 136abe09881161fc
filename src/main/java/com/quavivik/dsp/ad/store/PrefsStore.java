/*
 * Reads and writes strings in the private SharedPreferences file project_dsp, looked up through
 * DSPSDK.getContext on every call, so DSPSDK must already hold a context.
 */
package com.quavivik.dsp.ad.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavivik.dsp.DSPSDK;

/**
 * SP存储
 */

public class PrefsStore {

    /**
     * Created on the first write and reused after that; apply updates memory at once and writes to
     * disk asynchronously.
     */
    private static SharedPreferences.Editor editor = null;

    private static SharedPreferences getPrefs() {
        return DSPSDK.getContext().getSharedPreferences("project_dsp", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        if (null == editor) {
            editor = getPrefs().edit();
        }
        return editor;
    }

    public static String getString2(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static void putString2(String key, String value) {
        getEditor().putString(key, value).apply();
    }
}
