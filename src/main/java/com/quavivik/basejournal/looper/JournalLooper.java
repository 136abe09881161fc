/*
 * Lets the pipeline stages share one worker thread and put off its shutdown.
 */
package com.quavivik.basejournal.looper;

import android.os.Looper;

/**
 * 日志处理线程；hold/release 计数未完成的请求，线程在关闭且计数归零后退出
 */
public interface JournalLooper {

    Looper getLooper();

    void hold();

    void release();
}
