/*
 * Has one abstract method, so a lambda can implement it.
 */
package com.quavivik.dsp.views.callback;

/**
 * 可重新请求广告的视图
 */
public interface Refreshable {
    void refresh();
}
