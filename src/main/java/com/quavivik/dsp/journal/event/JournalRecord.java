/*
 * Carries one upload's app and device fields together with a list of JournalEvent entries under
 * the "log" key. Setters return this for chaining; setScreenSize turns a ScreenSize into
 * "width*height" text, and addLog appends events one at a time.
 */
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
    private String sdkVersion;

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
     * Filled only through setScreenSize, so it stays null until a non-null ScreenSize is given.
     */
    @SerializedName("be")
    @Required
    private String screenSize;

    @SerializedName("bu")
    private String userAgent;

    /**
     * Defaults to "and"; unlike in ExtendedJournalEvent, setPlatform can replace it here.
     */
    @SerializedName("bs")
    @Required
    private String platform = "and";

    /**
     * Starts empty, so addLog can append at once and a record with no events serializes an empty
     * list.
     */
    @SerializedName("log")
    private List<JournalEvent> logs = new ArrayList();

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

    public String getScreenSize() {
        return screenSize;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public List<JournalEvent> getLogs() {
        return logs;
    }

    public JournalRecord setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public JournalRecord setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public JournalRecord setBrand(String brand) {
        this.brand = brand;
        return this;
    }

    public JournalRecord setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public JournalRecord setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
        return this;
    }

    public JournalRecord setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        return this;
    }

    public JournalRecord setModel(String model) {
        this.model = model;
        return this;
    }

    public JournalRecord setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    /**
     * A null screen size keeps the previous value, which starts null; new ScreenSize(1080, 1920)
     * stores "1080*1920".
     */
    public JournalRecord setScreenSize(ScreenSize screenSize) {
        if (screenSize != null) {
            this.screenSize = screenSize.toString();
        }
        return this;
    }

    public JournalRecord setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    /**
     * Null is ignored and the current list kept; otherwise the given list is stored without
     * copying, so later addLog calls also add to the caller's list.
     */
    public JournalRecord setLogs(List<JournalEvent> logs) {
        if (logs != null) {
            this.logs = logs;
        }
        return this;
    }

    /**
     * Null events are skipped, and the list is created if the field is null, a state that neither
     * the field initializer nor setLogs produces.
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
