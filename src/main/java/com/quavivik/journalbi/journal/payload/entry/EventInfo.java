/*
 * Event log whose fields serialize under short keys a1 to af; duration is a boxed Long, so it can
 * stay null, which Gson omits by default.
 */
package com.quavivik.journalbi.journal.payload.entry;

import com.google.gson.annotations.SerializedName;
import com.quavivik.bisdk.api.model.ExtraData;

/**
 * 事件日志，键见 EventKeys
 */
public class EventInfo extends BaseInfo {
    /** 事件Id */
    @SerializedName("a1")
    public String eventId;
    /** 发生事件的时间 */
    @SerializedName("a2")
    public long time;
    /** 在此页的运行时长 */
    @SerializedName("a4")
    public Long duration;
    /** 事件所在的页面 */
    @SerializedName("a6")
    public String page;
    /** 事件类型 */
    @SerializedName("a9")
    public String type;
    /** 事件的name值 */
    @SerializedName("ab")
    public String label;
    /** 事件的触发次数 */
    @SerializedName("af")
    public String triggerCount;
    /**
     * Extra data nested under the plain key data, separate from the ext extras inherited from
     * BaseInfo.
     */
    @SerializedName("data")
    public ExtraData data;
}
