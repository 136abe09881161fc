/*
 * Declares three hooks with empty default bodies, so calling one that was not overridden does
 * nothing.
 */
package com.quavivik.dsp.views.callback;

import com.quavivik.dsp.ad.model.DspAdEntity;

/**
 * 广告视图/页面的回调，实现者只覆盖需要的方法
 */
public interface DSPAdCallback {

    default void refresh() {
    }

    default void onAdLoaded(DspAdEntity ad) {
    }

    default void retry() {
    }
}
