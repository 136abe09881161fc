/*
 * Process-wide slot for the context the BI code uses; it is null until setContext runs.
 */
package com.quavivik.journalbi.journal.payload2;

import android.content.Context;

/**
 * 保存 BI SDK 使用的应用 context
 */
public class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    /**
     * Volatile, so a context set on one thread is seen by readers on others.
     */
    private volatile Context context;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
