package com.quavivik.dsp.views.innerpage;

/**
 * 广告事件监听
 *
 */
public interface DSPClickListener {
    // 点击广告
    void onClick(String url);

    // 广告展示
    void onImpression(String url);

    // 启动内停页面前调用，返回true时才显示页面
    boolean shouldClose();
}
