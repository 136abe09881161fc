/*
 * Upload envelope: shared app key, device id, upload time and screen size, plus a logs array with
 * one entry per stored record. addEntry copies the record's action type and parses its stored JSON
 * text into a tree.
 */
package com.quavivik.journalbi.journal.payload.entry;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.quavivik.journalbi.journal.db.AnalyticsRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量上传的数据：公共信息加每条记录（类型与内容）
 */
public class JournalBatch {

    @SerializedName("app_key")
    private String appKey;
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("upload_time")
    private long uploadTime;
    @SerializedName("screen_size")
    private String screenSize;
    /**
     * Starts empty, so a batch with no records still serializes logs as an empty array.
     */
    @SerializedName("logs")
    private List<Entry> entries = new ArrayList<>();

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public void addEntry(AnalyticsRecord record) {
        Entry entry = new Entry();
        entry.type = record.getActionType();
        // Parsing makes the content nest as real JSON instead of an escaped string; malformed text
        // throws JsonSyntaxException.
        entry.content = JsonParser.parseString(record.getContent());
        entries.add(entry);
    }

    static class Entry {
        @SerializedName("type")
        int type;
        @SerializedName("content")
        JsonElement content;
    }
}
