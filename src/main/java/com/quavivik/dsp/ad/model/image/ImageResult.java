/*
 * Set once in the constructor, with no setters or getters: a success flag plus cost and request
 * time, both kept as strings.
 */
package com.quavivik.dsp.ad.model.image;

import java.io.Serializable;

/**
 * 预加载单张图片的结果，放入日志附加数据"imgs"
 */
public class ImageResult implements Serializable {
    private boolean success;
    private String cost;
    private String requestTime;

    public ImageResult(boolean success, String cost, String requestTime) {
        this.success = success;
        this.cost = cost;
        this.requestTime = requestTime;
    }
}
