/*
 * Single entry point through which the service hands over each captured event.
 */
package com.quavivik.basejournal.core;

import com.quavivik.basejournal.model.JournalEntry;

/**
 * 日志处理链的入口，服务把采集到的数据交给它
 */
public interface JournalHandler<T extends JournalEntry> {

    void dispatch(T event);
}
