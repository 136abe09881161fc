/*
 * Callback pair for SD card mount and unmount events.
 */
package com.quavivik.framework.monitor;

/**
 * SD卡状态监听接口
 * 
 *
 */
public interface SdCardListener {

    void onMounted();

    void onUnmounted();
}
