package com.quavivik.common.async;

/**
 * 同 {@link com.quavivik.common.concurrent.AsyncLoader}
 */
public class AsyncLoader extends com.quavivik.common.concurrent.AsyncLoader {
}
