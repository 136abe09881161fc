/*
 * Carries one record (activity, error, event, client, parent or file) that can only be made
 * through the nested builders, since the constructor is private. Each builder creates its BIData
 * when the builder itself is created, each with-method writes into it and returns the builder, and
 * build() returns that same instance without copying. Two build() calls therefore give one shared
 * object, and with-calls made after build() still change it.
 */
package com.quavivik.bisdk.api.model;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class BIData
{
    /**
     * Keys under which ErrorBuilder.withErrorInfo stores an ErrorInfo's module, code and message
     * in the extra data.
     */
    public static final String MODULE_KEY = "module";
    public static final String ERROR_CODE_KEY = "error_code";
    public static final String ERROR_INFO_KEY = "error_info";
    /**
     * ClientBuilder writes DEFAULT_ERROR_CODE as the event type and DEFAULT_EVENT_ID as the event
     * id, so every client record starts with these two values.
     */
    public static final String DEFAULT_ERROR_CODE = "3000";
    public static final String DEFAULT_EVENT_ID = "300001";
    /**
     * Keys under which ClientBuilder stores the platform and link of a non-null PlatformLink.
     */
    public static final String PLATFORM_KEY = "platform";
    public static final String LINK_KEY = "link";

    private String eventId;
    private String eventType;
    private String activityName;
    /**
     * Boxed so that an unset count or duration stays null instead of reading as 0; toString then
     * prints "null".
     */
    private Long count;
    private Long duration;
    /**
     * General-purpose map that every builder can set; eventData below is a separate map that only
     * EventBuilder.withEventData fills.
     */
    private ExtraData extraData;
    private String stacktrace;
    private String errorProjectType;
    /**
     * Set only by FileBuilder; records from the other builders leave it null.
     */
    private File file;

    private String eventLabel;
    private String eventTriggerCount;
    private ExtraData eventData;

    /**
     * Private, so instances come only from the nested builders below.
     */
    private BIData() { }

    public String getEventId()
    {
        return eventId;
    }

    public void setEventId(String eventId)
    {
        this.eventId = eventId;
    }

    public String getEventType()
    {
        return eventType;
    }

    public void setEventType(String eventType)
    {
        this.eventType = eventType;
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

    public File getFile()
    {
        return file;
    }

    public void setFile(File file)
    {
        this.file = file;
    }

    public String getStacktrace()
    {
        return stacktrace;
    }

    public void setStacktrace(String stacktrace)
    {
        this.stacktrace = stacktrace;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getEventLabel()
    {
        return eventLabel;
    }

    public void setEventLabel(String eventLabel)
    {
        this.eventLabel = eventLabel;
    }

    public String getEventTriggerCount()
    {
        return eventTriggerCount;
    }

    public void setEventTriggerCount(String eventTriggerCount)
    {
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
     * Prints every field; the ExtraData and File values appear through their own toString.
     */
    @Override
    public String toString()
    {
        return "BIData{" +
                "mActivityName='" + activityName + '\'' +
                ", mEventID='" + eventId + '\'' +
                ", mEventType='" + eventType + '\'' +
                ", mCount=" + count +
                ", mDuration=" + duration +
                ", mEventLabel='" + eventLabel + '\'' +
                ", mEventTriggerCount='" + eventTriggerCount + '\'' +
                ", mEventData=" + eventData +
                ", mStacktrace='" + stacktrace + '\'' +
                ", mErrorProjectType='" + errorProjectType + '\'' +
                ", mExtraData=" + extraData +
                ", mFile=" + file +
                '}';
    }


    // ================== inner class ==================

    public static class ActivityBuilder extends DefaultBuilder
    {

        /**
         * Adds nothing to DefaultBuilder; withExtra and build are inherited, and withExtra's
         * return type is DefaultBuilder, so a chain after it continues as the parent type.
         */
        public ActivityBuilder(Context context)
        {
            super(context);
        }

        public ActivityBuilder(String activityName)
        {
            super(activityName);
        }
    }

    public static class DefaultBuilder
    {
        BIData data = new BIData();

        public DefaultBuilder(Context context)
        {
            // A null context yields an empty activity name rather than null; otherwise the runtime
            // class name, fully qualified, such as the concrete Activity subclass.
            this(context != null ? context.getClass().getName() : "");
        }

        public DefaultBuilder(String activityName)
        {
            data.setActivityName(activityName);
        }

        public DefaultBuilder withExtra(ExtraData extraData)
        {
            // Replaces any earlier extra data; nothing is merged.
            data.setExtraData(extraData);
            return this;
        }

        public BIData build()
        {
            return data;
        }
    }


    /**
     * Builds error records carrying a stack trace, a project type and either an ErrorInfo or a raw
     * extra map.
     */
    public static class ErrorBuilder
    {
        BIData data = new BIData();

        public ErrorBuilder(Context context)
        {
            this(context != null ? context.getClass().getName() : "");
        }

        public ErrorBuilder(String activityName)
        {
            data.setActivityName(activityName);
        }

        public ErrorBuilder withStacktrace(String stacktrace)
        {
            data.setStacktrace(stacktrace);
            return this;
        }

        public ErrorBuilder withErrorProjectType(String errorProjectType)
        {
            data.setErrorProjectType(errorProjectType);
            return this;
        }

        /**
         * withErrorInfo and withExtra both assign extraData, so the last call wins:
         * withErrorInfo(info) then withExtra(x) leaves only x. A null errorInfo throws
         * NullPointerException at the first getter call.
         */
        public ErrorBuilder withErrorInfo(ErrorInfo errorInfo)
        {
            ExtraData extraData = new ExtraData();
            extraData.put(MODULE_KEY, errorInfo.getModule());
            extraData.put(ERROR_CODE_KEY, errorInfo.getErrorCode());
            extraData.put(ERROR_INFO_KEY, errorInfo.getErrorInfo());
            data.setExtraData(extraData);
            return this;
        }

        public ErrorBuilder withExtra(ExtraData extraData)
        {
            data.setExtraData(extraData);
            return this;
        }

        public BIData build()
        {
            return data;
        }
    }


    /**
     * Builds event records; both constructors take the event id, and every other field stays null
     * unless its with-method is called.
     */
    public static class EventBuilder
    {
        BIData data = new BIData();

        public EventBuilder(Context context, String eventId)
        {
            this(context != null ? context.getClass().getName() : "", eventId);
        }

        public EventBuilder(String activityName, String eventId)
        {
            data.setEventId(eventId);
            data.setActivityName(activityName);
        }

        public EventBuilder withEventData(ExtraData eventData)
        {
            data.setEventData(eventData);
            return this;
        }

        /**
         * extraData and eventData are separate maps; setting one leaves the other untouched.
         */
        public EventBuilder withExtra(ExtraData extraData)
        {
            data.setExtraData(extraData);
            return this;
        }

        public EventBuilder withEventType(String eventType)
        {
            data.setEventType(eventType);
            return this;
        }

        public EventBuilder withEventLabel(String eventLabel)
        {
            data.setEventLabel(eventLabel);
            return this;
        }

        public EventBuilder withEventTriggerCount(String eventTriggerCount)
        {
            data.setEventTriggerCount(eventTriggerCount);
            return this;
        }

        public EventBuilder withCount(Long count)
        {
            data.setCount(count);
            return this;
        }

        public EventBuilder withDuration(Long duration)
        {
            data.setDuration(duration);
            return this;
        }

        public BIData build() {
            return data;
        }
    }

    /**
     * Builds client records: the constructor fixes the event id and type to the defaults above and
     * seeds the extra data from the platform link.
     */
    public static class ClientBuilder
    {
        BIData data = new BIData();

        public ClientBuilder(PlatformLink platformLink) {
            data.setEventId(DEFAULT_EVENT_ID);
            data.setEventType(DEFAULT_ERROR_CODE);

            // With a null link extraData stays null, so a later withExtra just stores the caller's
            // map.
            if(platformLink != null) {
                ExtraData extra = new ExtraData();
                extra.put(PLATFORM_KEY, platformLink.getPlatform());
                extra.put(LINK_KEY, platformLink.getLink());
                data.setExtraData(extra);
            }
        }

        /**
         * Merges instead of replacing: the builder's current entries are passed to putAll on the
         * caller's map, after the caller's own entries, and the caller's object itself becomes the
         * extra data, so later changes to that object show up in the record. With platform and
         * link set, withExtra(m) leaves m holding the caller's keys plus platform and link. A null
         * argument changes nothing.
         */
        public ClientBuilder withExtra(ExtraData extraData) {
            if(extraData != null) {
                if(data.getExtraData() != null) {
                    extraData.putAll(data.getExtraData());
                }

                data.setExtraData(extraData);
            }

            return this;
        }

        public BIData build() {
            return data;
        }
    }

    public static class ParentBuilder
    {
        /**
         * The parent entry is put into every ParentBuilder record at construction and survives
         * withExtra, which merges it into the caller's map.
         */
        static final String PARENT_KEY = "parent";

        BIData data = new BIData();

        public ParentBuilder(String parent) {
            ExtraData extra = new ExtraData();
            // A null or empty parent falls back to the builder's own class name,
            // "com.quavivik.bisdk.api.model.BIData$ParentBuilder".
            extra.put(PARENT_KEY, TextUtils.isEmpty(parent) ? getClass().getName() : parent);
            data.setExtraData(extra);
        }

        /**
         * Same merge as ClientBuilder.withExtra: the builder's map, holding the parent entry, is
         * put into the caller's map last, so on a "parent" clash the builder's value is the one
         * applied last.
         */
        public ParentBuilder withExtra(ExtraData extraData) {
            if(extraData != null) {
                if(data.getExtraData() != null) {
                    extraData.putAll(data.getExtraData());
                }

                data.setExtraData(extraData);
            }

            return this;
        }

        public BIData build() {
            return data;
        }
    }

    /**
     * Builds file-upload records; the file is stored as given, without any check.
     */
    public static class FileBuilder
    {
        BIData data = new BIData();

        public FileBuilder(Context context, File file)
        {
            data.setFile(file);
            // Same null-context rule as the other builders: an empty string, otherwise the
            // context's fully qualified class name.
            data.setActivityName(context != null ? context.getClass().getName() : "");
        }

        /**
         * Replaces any earlier extra data.
         */
        public FileBuilder withExtra(ExtraData extraData)
        {
            data.setExtraData(extraData);
            return this;
        }

        public BIData build()
        {
            return data;
        }
    }
}
