package com.quavivik.basejournal.config;

import com.quavivik.basejournal.looper.JournalLooper;

/**
 * 采集配置：采集在日志线程上执行
 */
public interface CaptureConfig extends JournalLooper {
}
