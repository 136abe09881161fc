package com.quavivik.common.task;

/**
 * 同 {@link com.quavivik.common.concurrent.AsyncLoader}
 */
public class AsyncLoader extends com.quavivik.common.concurrent.AsyncLoader {
}
