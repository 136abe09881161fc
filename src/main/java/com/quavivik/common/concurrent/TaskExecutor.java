/*
 * Schedules a Runnable on the shared AsyncLoader.EXECUTOR after the given delay in milliseconds.
 */
package com.quavivik.common.concurrent;

import java.util.concurrent.TimeUnit;

/**
 * 延迟在后台线程执行任务
 */
public class TaskExecutor {

    public void postDelayed(Runnable task, long delayMillis) {
        AsyncLoader.EXECUTOR.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
