package com.quavivik.journalbi.journal.payload.entry;

import com.google.gson.annotations.SerializedName;

/**
 * 页面日志，键见 PageKeys
 */
public class ActivityInfo extends BaseInfo {
    /** 页面Id */
    @SerializedName("a1")
    public String page;
    /** 进入页面的时间 */
    @SerializedName("a2")
    public long startTime;
    /** 停留在页面的时间 */
    @SerializedName("a3")
    public long stayTime;
}
