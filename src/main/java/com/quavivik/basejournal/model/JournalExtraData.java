package com.quavivik.basejournal.model;

import java.util.HashMap;

/**
 * 日志附加数据（键值对）
 */
public class JournalExtraData extends HashMap<String, Object> {
}
