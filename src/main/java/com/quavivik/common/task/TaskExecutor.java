/*
 * Forwards a task unchanged to the concurrent package's AsyncLoader.execute.
 */
package com.quavivik.common.task;

import com.quavivik.common.concurrent.AsyncLoader;

public class TaskExecutor {

    public static void execute(BackgroundTask task) {
        AsyncLoader.execute(task);
    }
}
