/*
 * Extends an ad event with the app and device fields of a record, so that one flat object carries
 * both sets of keys when serialized. The copying constructor takes every event field from a
 * JournalEvent. The device fields start null and are filled through this class's own setters.
 * Inherited setters return JournalEvent, so a setter chain must call this class's setters before
 * any inherited one.
 */
package com.quavivik.dsp.journal.event;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.common.annotation.Required;

/**
 * JournalEvent plus the app and device fields of JournalRecord, so one object carries both. Gson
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
    private String brand;

    @SerializedName("b1")
    @Required
    private String deviceId;

    @SerializedName("bm")
    private String ipAddress;

    @SerializedName("bl")
    private String macAddress;

    @SerializedName("bh")
    @Required
    private String model;

    /**
     * No setter in this class changes it, so it stays "and" unless Gson sets it while parsing
     * JSON.
     */
    @SerializedName("bs")
    @Required
    private String platform = "and";

    /**
     * Filled only through setResolution, which stores a ScreenSize as "width*height" text.
     */
    @SerializedName("be")
    @Required
    private String resolution;

    @SerializedName("bu")
    private String userAgent;

    public ExtendedJournalEvent() {
    }

    /**
     * A null event yields an object whose event fields keep their defaults: zero numbers, false
     * flags, null text and an empty details list.
     */
    public ExtendedJournalEvent(JournalEvent event) {
        if (event != null) {
            // The details list and extras are shared with the source, not copied, so later edits
            // show in both. View size is re-parsed through Dimension: "720*1280" comes through
            // unchanged, while "" or a malformed value becomes "0*0".
            setUserId(event.getUserId())
                    .setPageName(event.getPageName())
                    .setCarrier(event.getCarrier())
                    .setChannel(event.getChannel())
                    .setAdType(event.getAdType())
                    .setEventId(event.getEventId())
                    .setDetails(event.getDetails())
                    .setSid(event.getSid())
                    .setDateTime(event.getDateTime())
                    .setExtras(event.getExtras())
                    .setIsDefault(event.getIsDefault())
                    .setLatitude(event.getLatitude())
                    .setLongitude(event.getLongitude())
                    .setNetworkType(event.getNetworkType())
                    .setOsVersion(event.getOsVersion())
                    .setRequestId(event.getRequestId())
                    .setViewSize(new Dimension(event.getViewSize()))
                    .setTimestamp(event.getTimestamp())
                    .setSdkVersion(event.getSdkVersion())
                    .setAppVersion(event.getAppVersion());
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getBrand() {
        return brand;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getModel() {
        return model;
    }

    public String getPlatform() {
        return platform;
    }

    public String getResolution() {
        return resolution;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Returns this as ExtendedJournalEvent so that this class's setters chain; the app and device
     * setters store any string without checks.
     */
    public ExtendedJournalEvent setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public ExtendedJournalEvent setBrand(String brand) {
        this.brand = brand;
        return this;
    }

    public ExtendedJournalEvent setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public ExtendedJournalEvent setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
        return this;
    }

    public ExtendedJournalEvent setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        return this;
    }

    public ExtendedJournalEvent setModel(String model) {
        this.model = model;
        return this;
    }

    public ExtendedJournalEvent setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    /**
     * A null screen size keeps the previous value; new ScreenSize(1080, 1920) stores "1080*1920".
     */
    public ExtendedJournalEvent setResolution(ScreenSize screenSize) {
        if (screenSize != null) {
            this.resolution = screenSize.toString();
        }
        return this;
    }
}
