package com.quavivik.dsp.views.innerpage;

/**
 * 内停回调
 *
 */
public interface DSPPageCallback {

    /**
     * 取图成功后调用，可以获取到图片地址
     * @param creative  创意
     */
    void onSuccess(DSPCreative creative);

    /**
     * 取图失败后调用，失败条件包括：网络请求失败、服务端没有返回广告、没有填充广告
     */
    void onFail();
}
