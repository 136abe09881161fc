/*
 * Posts work to a JournalLooper's thread, optionally followed by a step on the main thread.
 */
package com.quavivik.basejournal.looper;

import android.os.Handler;
import android.os.Looper;

import com.quavivik.common.concurrent.BackgroundTask;

/**
 * 后台部分在日志线程执行，前台部分回到主线程
 */
public class TaskExecutor {

    public static void execute(JournalLooper looper, BackgroundTask task) {
        new Handler(looper.getLooper()).post(task);
    }

    public static void runInBackground(JournalLooper looper, final Runnable background, final Runnable foreground) {
        new Handler(looper.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                // foreground is posted to the main thread only after background returns. If
                // background throws, foreground never runs.
                background.run();
                new Handler(Looper.getMainLooper()).post(foreground);
            }
        });
    }
}
