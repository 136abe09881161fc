/*
 * Reads and writes string values in a private SharedPreferences file named after the app's
 * package.
 */
package com.quavivik.syllabary.time;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {

    private static SharedPreferences getPreferences(Context context) {
        SharedPreferences s = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return s;
    }

    public static String getString3(Context context, String key) {
        // A missing key returns "", not null.
        return getPreferences(context).getString(key, "");
    }

    public static void putString3(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes them to disk in the background.
        getPreferences(context).edit().putString(key, value).apply();
    }

}
