/*
 * Describes an uploaded file: its page plus the common client fields.
 */
package com.quavivik.journalbi.journal.payload.entry;

import com.google.gson.annotations.SerializedName;

/**
 * 上传文件的说明
 */
public class SessionTag extends BaseInfo {
    /** 文件所属页面 */
    @SerializedName("page")
    public String page;

    public void setAppKey(String appKey) {
        writeAppKey(appKey);
    }
}
