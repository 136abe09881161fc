/*
 * Lists the load states the status views switch on; each carries a fixed integer code from 0 to 4
 * in declaration order.
 */
package com.quavivik.imageselector.load;

/**
 * 加载数据状态
 */
public enum LoadStatus {
    /**
     * 空闲、初始状态
     */
    STATUS_IDLE(0),
    /**
     * 正在加载数据
     */
    STATUS_LOADING(1),
    /**
     * 数据加载成功
     */
    STATUS_SUCCESS(2),
    /**
     * 没有数据
     */
    STATUS_NO_DATA(3),
    /**
     * 数据加载错误
     */
    STATUS_ERROR(4);

    private int code;

    private LoadStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
