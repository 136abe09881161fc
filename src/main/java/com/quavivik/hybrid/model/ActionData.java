package com.quavivik.hybrid.model;

/**
 * 业务事件参数，与 event_emit 同形
 */
public class ActionData extends EventData {
}
