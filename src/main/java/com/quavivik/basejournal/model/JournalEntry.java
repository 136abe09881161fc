package com.quavivik.basejournal.model;

import java.io.Serializable;

/**
 * 日志数据标记接口；数据随 Intent 传给日志服务，因此必须可序列化
 */
public interface JournalEntry extends Serializable {
}
