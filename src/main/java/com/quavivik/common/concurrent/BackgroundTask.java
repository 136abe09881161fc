/*
 * Runs work on whichever thread calls run(), then posts the result to the main looper so
 * onPostExecuteForeground runs on the UI thread.
 */
package com.quavivik.common.concurrent;

import android.os.Handler;
import android.os.Looper;

/**
 * 后台任务：run() 在当前（后台）线程执行 onDoInBackground，结果交给主线程的 onPostExecuteForeground。
 */
public abstract class BackgroundTask<P, R> implements Runnable {

    private final P param;

    public BackgroundTask(P param) {
        this.param = param;
    }

    protected abstract R onDoInBackground(P param);

    protected abstract void onPostExecuteForeground(R result);

    @Override
    public void run() {
        // If onDoInBackground throws, the exception leaves run() and nothing is posted.
        final R result = onDoInBackground(param);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onPostExecuteForeground(result);
            }
        });
    }
}
