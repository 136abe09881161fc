/*
 * Holds one journal entry as a JournalEntry: the same fields as a BIData record, with the file
 * named uploadFile, plus the BIAction that produced it, a LogType, a timestamp and an app key.
 * Unlike BIData it has a public default constructor and a public setter for every field, so
 * entries are filled field by field and any field may stay unset. The activity name can be set in
 * two ways, and they give different forms of the name.
 */
package com.quavivik.bisdk.api.model;

import android.app.Activity;

import com.quavivik.basejournal.model.JournalEntry;

import java.io.File;

public class JournalData implements JournalEntry
{
    private String eventId;
    private String eventType;
    private String activityName;
    private Long count;
    private Long duration;
    private ExtraData extraData;
    private String stacktrace;
    private String errorProjectType;
    private File uploadFile;
    /**
     * Stored independently of logType; nothing in this class keeps the action and the log type
     * consistent.
     */
    private BIAction biAction;
    private LogType logType;
    /**
     * Primitive, so an unset timestamp reads 0, whereas the boxed count and duration read null.
     */
    private long timeStamp;
    private String eventLabel;
    private String eventTriggerCount;
    private ExtraData eventData;
    private String appKey;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public File getUploadFile() {
        return uploadFile;
    }

    public void setUploadFile(File uploadFile) {
        this.uploadFile = uploadFile;
    }

    public BIAction getBiAction() {
        return biAction;
    }

    public void setBiAction(BIAction biAction) {
        this.biAction = biAction;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Uses Activity.getLocalClassName, which drops the application's package prefix from the class
     * name, so the result can differ from the fully qualified names that BIData's builders record;
     * a null activity throws NullPointerException.
     */
    public void setActivityFrom(Activity context)
    {
        activityName = context.getLocalClassName();
    }

    public String getActivityName()
    {
        return activityName;
    }

    public Long getCount()
    {
        return count;
    }

    public void setCount(Long count)
    {
        this.count = count;
    }

    public Long getDuration()
    {
        return duration;
    }

    public void setDuration(Long duration)
    {
        this.duration = duration;
    }

    public ExtraData getExtraData()
    {
        return extraData;
    }

    public void setExtraData(ExtraData extraData)
    {
        this.extraData = extraData;
    }

    /**
     * Stores the name as given, with no conversion, unlike setActivityFrom.
     */
    public void setActivityName(String activityName)
    {
        this.activityName = activityName;
    }

    public LogType getLogType()
    {
        return logType;
    }

    public void setLogType(LogType logType)
    {
        this.logType = logType;
    }

    public long getTimeStamp()
    {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp)
    {
        this.timeStamp = timeStamp;
    }

    public String getStacktrace()
    {
        return stacktrace;
    }

    public void setStacktrace(String stacktrace)
    {
        this.stacktrace = stacktrace;
    }

    public String getEventLabel() {
        return eventLabel;
    }

    public void setEventLabel(String eventLabel) {
        this.eventLabel = eventLabel;
    }

    public String getEventTriggerCount() {
        return eventTriggerCount;
    }

    public void setEventTriggerCount(String eventTriggerCount) {
        this.eventTriggerCount = eventTriggerCount;
    }

    public ExtraData getEventData()
    {
        return eventData;
    }

    public void setEventData(ExtraData eventData)
    {
        this.eventData = eventData;
    }

    public String getErrorProjectType()
    {
        return errorProjectType;
    }

    public void setErrorProjectType(String errorProjectType)
    {
        this.errorProjectType = errorProjectType;
    }

    /**
     * Lists every field under an "m"-prefixed label; the enums print their constant names and null
     * fields print as "null".
     */
    @Override
    public String toString() {
        return "BIJournalData{" +
                "mAppKey='" + appKey + '\'' +
                ", mEventID='" + eventId + '\'' +
                ", mEventType='" + eventType + '\'' +
                ", mCount=" + count +
                ", mDuration=" + duration +
                ", mEventLabel='" + eventLabel + '\'' +
                ", mEventTriggerCount='" + eventTriggerCount + '\'' +
                ", mEventData=" + eventData +
                ", mActivityName='" + activityName + '\'' +
                ", mExtraData=" + extraData +
                ", mStacktrace='" + stacktrace + '\'' +
                ", mErrorProjectType='" + errorProjectType + '\'' +
                ", mUploadFile=" + uploadFile +
                ", mBIAction=" + biAction +
                ", mLogType=" + logType +
                ", mTimeStamp=" + timeStamp +
                '}';
    }
}
