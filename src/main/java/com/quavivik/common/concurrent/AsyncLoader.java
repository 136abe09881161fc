/*
 * Runs Runnables on one shared pool of four daemon threads named AsyncLoader, so pending tasks do
 * not keep the JVM from exiting. runInBackground runs background first and only then posts
 * foreground to the main looper; if background throws, foreground is not posted.
 */
package com.quavivik.common.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * 后台线程池：任务在后台执行，前台回调回到主线程。
 */
public class AsyncLoader {

    static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AsyncLoader");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * 执行任务，BackgroundTask 与 AsyncTaskCallback 也是 Runnable
     */
    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void runInBackground(final Runnable background, final Runnable foreground) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                background.run();
                new Handler(Looper.getMainLooper()).post(foreground);
            }
        });
    }

    /**
     * Fixes the BackgroundTask type parameters to Object for untyped tasks.
     */
    public abstract static class AsyncTaskCallback extends BackgroundTask<Object, Object> {
        public AsyncTaskCallback(Object param) {
            super(param);
        }
    }
}
