/*
 * Owns the HandlerThread that the capture, store and upload stages share. It quits the thread only
 * after the service has closed it and every hold has been released.
 */
package com.quavivik.basejournal.storage;

import android.os.HandlerThread;
import android.os.Looper;

import com.quavivik.basejournal.config.CaptureConfig;

/**
 * 日志服务的工作线程，采集、存储、上传共用
 */
public class JournalDatabase implements CaptureConfig {

    private final HandlerThread thread;
    private int holds;
    private boolean closed;

    public JournalDatabase(String name) {
        thread = new HandlerThread(name);
        thread.start();
    }

    @Override
    public Looper getLooper() {
        return thread.getLooper();
    }

    @Override
    public synchronized void hold() {
        holds++;
    }

    @Override
    public synchronized void release() {
        // Clamped at zero, so an unmatched release cannot leave the count negative.
        if (holds > 0) {
            holds--;
        }
        quitIfIdle();
    }

    /**
     * 服务销毁时调用；仍有未完成的请求时，等最后一次 release 再退出
     */
    public synchronized void close() {
        closed = true;
        quitIfIdle();
    }

    private void quitIfIdle() {
        if (closed && holds == 0) {
            // Example: hold, hold, close leaves the thread running; the second release brings
            // holds to 0 and quits it. Without close, the thread never quits.
            thread.quitSafely();
        }
    }
}
