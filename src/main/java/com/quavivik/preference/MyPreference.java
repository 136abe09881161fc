/*
 * Each getInstance call makes a new wrapper on the application context. save writes a string
 * through SharedDatabase under the caller's key, so these keys share that store with
 * SharedDatabase's other entries.
 */
package com.quavivik.preference;

import android.content.Context;

import com.quavivik.database.SharedDatabase;

/**
 * 保存推送回调结果（tags、alias），写入 SharedDatabase 的同一份存储。
 */
public class MyPreference {

    private final Context context;

    private MyPreference(Context context) {
        this.context = context.getApplicationContext();
    }

    public static MyPreference getInstance(Context context) {
        return new MyPreference(context);
    }

    public void save(String key, String value) {
        SharedDatabase.instance(context).putString(key, value);
    }
}
