package com.quavivik.dsp.journal.event;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.common.annotation.Required;

/**
 * JournalEvent plus the app and session fields of JournalRecord, so one object carries both. Gson
 * rejects a class whose hierarchy repeats a JSON key, so these keys must stay distinct from
 * JournalEvent's.
 */
@Keep
public class ExtendedJournalEvent extends JournalEvent {

    @SerializedName("bf")
    @Required
    private String appId;

    @SerializedName("bg")
    @Required
    private String source;

    @SerializedName("b1")
    @Required
    private String sessionId;

    @SerializedName("bm")
    private String deviceModel;

    @SerializedName("bl")
    private String osBuild;

    @SerializedName("bh")
    @Required
    private String appVersion;

    @SerializedName("bs")
    @Required
    private String joinOperator = "and";

    @SerializedName("be")
    @Required
    private String resolution;

    @SerializedName("bu")
    private String extra;

    public ExtendedJournalEvent() {
    }

    /**
     * A null event gives an object with only the defaults. The fields declared in this class are
     * not copied and must be set afterwards.
     */
    public ExtendedJournalEvent(JournalEvent event) {
        if (event != null) {
            // The details list and extras are shared with the source, not copied, so later edits
            // show in both. Screen size is re-parsed through Dimension: "720*1280" comes through
            // unchanged, while "" or a malformed value becomes "0*0".
            setStartTime(event.getStartTime())
                    .setPageName(event.getPageName())
                    .setNetworkName(event.getNetworkName())
                    .setOsVersion(event.getOsVersion())
                    .setPosition(event.getPosition())
                    .setAppKey(event.getAppKey())
                    .setDetails(event.getDetails())
                    .setEventTime(event.getEventTime())
                    .setRequestTime(event.getRequestTime())
                    .setExtras(event.getExtras())
                    .setVisible(event.getVisible())
                    .setLatitude(event.getLatitude())
                    .setLongitude(event.getLongitude())
                    .setDeviceId(event.getDeviceId())
                    .setPlatform(event.getPlatform())
                    .setEventName(event.getEventName())
                    .setScreenSize(new Dimension(event.getScreenSize()))
                    .setDuration(event.getDuration())
                    .setSdkVersion(event.getSdkVersion())
                    .setConnectionType(event.getConnectionType());
        }
    }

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

    public String getOsBuild() {
        return osBuild;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getJoinOperator() {
        return joinOperator;
    }

    public String getResolution() {
        return resolution;
    }

    public String getExtra() {
        return extra;
    }

    public ExtendedJournalEvent setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public ExtendedJournalEvent setSource(String source) {
        this.source = source;
        return this;
    }

    public ExtendedJournalEvent setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public ExtendedJournalEvent setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
        return this;
    }

    public ExtendedJournalEvent setOsBuild(String osBuild) {
        this.osBuild = osBuild;
        return this;
    }

    public ExtendedJournalEvent setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public ExtendedJournalEvent setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    /**
     * A null size keeps any earlier resolution. Otherwise it is stored as "width*height".
     */
    public ExtendedJournalEvent setResolution(ScreenSize screenSize) {
        if (screenSize != null) {
            this.resolution = screenSize.toString();
        }
        return this;
    }
}
