/*
 * Sending side of the log pipeline: capture passes the context, the data and any extras straight
 * to onCapture, which subclasses implement.
 */
package com.quavivik.basejournal.core;

import android.content.Context;

import com.quavivik.basejournal.model.JournalEntry;

/**
 * 日志发送端：capture 把数据交给子类发往日志服务
 */
public abstract class AbstractJournal<T extends JournalEntry, E> {

    public void capture(Context context, T data, E... extras) {
        onCapture(context, data, extras);
    }

    protected abstract void onCapture(Context context, T data, E... extras);
}
