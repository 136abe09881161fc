package com.quavivik.basejournal.model;

/**
 * 日志事件 ID 常量的标记接口
 */
public interface JournalEventID {
}
