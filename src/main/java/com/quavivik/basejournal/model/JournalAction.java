package com.quavivik.basejournal.model;

/**
 * 日志动作常量的标记接口
 */
public interface JournalAction {
}
