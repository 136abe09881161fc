/*
 * Alias type in the task package whose constructor only forwards the parameter to the concurrent
 * BackgroundTask.
 */
package com.quavivik.common.task;

/**
 * 同 {@link com.quavivik.common.concurrent.BackgroundTask}
 */
public abstract class BackgroundTask<P, R> extends com.quavivik.common.concurrent.BackgroundTask<P, R> {

    public BackgroundTask(P param) {
        super(param);
    }
}
