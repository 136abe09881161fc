/*
 * Holds one image URL, set in the constructor and only readable afterwards, with no null check.
 */
package com.quavivik.dsp.views.innerpage;

/**
 * 内停页面的广告素材，请求成功时交给DSPPageCallback.onSuccess
 */
public class DSPCreative {
    private String imageUrl;

    public DSPCreative(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
