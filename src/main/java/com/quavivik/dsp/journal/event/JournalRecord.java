package com.quavivik.dsp.journal.event;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.basejournal.model.JournalEntry;
import com.quavivik.common.annotation.Required;

import java.util.ArrayList;
import java.util.List;

@Keep
public class JournalRecord implements JournalEntry {

    @SerializedName("bf")
    @Required
    private String appId;

    @SerializedName("f7")
    private String platform;

    @SerializedName("bg")
    @Required
    private String source;

    @SerializedName("b1")
    @Required
    private String sessionId;

    @SerializedName("bm")
    private String deviceModel;

    @SerializedName("bl")
    private String osVersion;

    @SerializedName("bh")
    @Required
    private String appVersion;

    @SerializedName("be")
    @Required
    private String screenSize;

    @SerializedName("bu")
    private String extra;

    /**
     * Defaults to "and" so this required field is filled even when never set.
     */
    @SerializedName("bs")
    @Required
    private String joinOperator = "and";

    @SerializedName("log")
    private List<JournalEvent> logs = new ArrayList();

    public String getAppId() {
        return appId;
    }

    public String getSource() {
        return source;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getJoinOperator() {
        return joinOperator;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public String getExtra() {
        return extra;
    }

    public String getPlatform() {
        return platform;
    }

    public List<JournalEvent> getLogs() {
        return logs;
    }

    public JournalRecord setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public JournalRecord setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public JournalRecord setSource(String source) {
        this.source = source;
        return this;
    }

    public JournalRecord setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public JournalRecord setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
        return this;
    }

    public JournalRecord setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public JournalRecord setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public JournalRecord setJoinOperator(String joinOperator) {
        this.joinOperator = joinOperator;
        return this;
    }

    /**
     * A null size leaves any earlier value in place. Otherwise it is stored as "width*height",
     * e.g. 720 by 1280 gives "720*1280".
     */
    public JournalRecord setScreenSize(ScreenSize screenSize) {
        if (screenSize != null) {
            this.screenSize = screenSize.toString();
        }
        return this;
    }

    public JournalRecord setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    /**
     * Null is ignored, so the list is only ever replaced by a real list.
     */
    public JournalRecord setLogs(List<JournalEvent> logs) {
        if (logs != null) {
            this.logs = logs;
        }
        return this;
    }

    /**
     * Null events are dropped. The list is created on demand before appending.
     */
    public JournalRecord addLog(JournalEvent event) {
        if (event != null) {
            if (this.logs == null) {
                this.logs = new ArrayList();
            }

            this.logs.add(event);
        }

        return this;
    }
}
