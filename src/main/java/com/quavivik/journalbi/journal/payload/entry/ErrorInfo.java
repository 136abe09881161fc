/*
 * Error log with stack trace and time under a1 and a2, plus page and project type under plain
 * keys.
 */
package com.quavivik.journalbi.journal.payload.entry;

import com.google.gson.annotations.SerializedName;

/**
 * 错误日志，键见 ErrorKeys
 */
public class ErrorInfo extends BaseInfo {
    /** crash的日志 */
    @SerializedName("a1")
    public String stacktrace;
    /** crash的时间 */
    @SerializedName("a2")
    public long time;
    /** 页面 */
    @SerializedName("page")
    public String page;
    @SerializedName("project_type")
    public String projectType;
}
