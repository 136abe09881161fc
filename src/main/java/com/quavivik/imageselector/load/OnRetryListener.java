/*
 * Callback invoked when a status view in the error state is clicked.
 */
package com.quavivik.imageselector.load;

/**
 * 点击错误页面之后的监听事件
 */
public interface OnRetryListener {
    public void onRetry(LoadStatus status);
}
