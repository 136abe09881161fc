/*
 * Holds one immutable analytics event: device and app properties together with per-event push
 * values such as push type, session id, action, message id, source and timestamp. Values enter
 * only through the nested Builder. Its constructor takes the per-event values, populateDeviceInfo
 * or the setters fill the device and app fields, and build copies everything into the record's
 * final fields. AnalyticsJson then reads the getters to produce the payload.
 */
package com.quavivik.pushsdk.analytic.payload;

import android.content.Context;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.pushsdk.constants.Constants;
import com.quavivik.pushsdk.util.AndroidUtils;

public class AnalyticsRecord {
    private final String appKey;
    private final String osVersion;
    private final String deviceModel;
    private final String screenResolution;
    private final String brand;
    private final String appVersion;
    private final String networkType;
    private final String sessionId;
    private final String appSource;
    private final String deviceId;
    private final String channel;
    private final long timestamp;
    private final int timeout;
    private final int pushType;
    private final String messageId;
    private final String extra;
    private final String action;
    private final int retryCount;

    /**
     * Copies each builder field once, so later changes to the builder do not reach a record
     * already built. A record built before populateDeviceInfo keeps null device fields and zero
     * timeout and retry count.
     */
    private AnalyticsRecord(Builder builder) {
        this.appKey = builder.appKey;
        this.osVersion = builder.osVersion;
        this.deviceModel = builder.deviceModel;
        this.screenResolution = builder.screenResolution;
        this.brand = builder.brand;
        this.appVersion = builder.appVersion;
        this.networkType = builder.networkType;
        this.sessionId = builder.sessionId;
        this.appSource = builder.appSource;
        this.deviceId = builder.deviceId;
        this.channel = builder.channel;
        this.timestamp = builder.timestamp;
        this.timeout = builder.timeout;
        this.pushType = builder.pushType;
        this.messageId = builder.messageId;
        this.extra = builder.extra;
        this.action = builder.action;
        this.retryCount = builder.retryCount;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getScreenResolution() {
        return screenResolution;
    }

    public String getBrand() {
        return brand;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAppSource() {
        return appSource;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getChannel() {
        return channel;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getPushType() {
        return pushType;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getExtra() {
        return extra;
    }

    public String getAction() {
        return action;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Mutable collector for one record. The context is kept only to feed the device lookups in
     * populateDeviceInfo and is not copied into the record.
     */
    public static class Builder {
        private Context context;
        private String appKey;
        private String channel;
        private String osVersion;
        private String deviceModel;
        private String screenResolution;
        private String brand;
        private String appVersion;
        private String networkType;
        private int pushType;
        private String sessionId;
        private String appSource;
        private String deviceId;
        private long timestamp;
        private int timeout;
        private String messageId;
        /**
         * This default survives only when populateDeviceInfo is never called, since that method
         * overwrites extra with a literal empty string.
         */
        private String extra = Constants.EMPTY_VALUE_G2;
        private String action;
        private int retryCount;

        /**
         * Call this before build, or the device fields stay unset. It reads through the context
         * given to the constructor. It also forces timeout to 6000, extra to an empty literal and
         * retryCount to 0, so any setTimeout, setExtra or setRetryCount made earlier is discarded.
         * Because it returns void, it cannot sit inside a setter chain.
         */
        public void populateDeviceInfo() {
            this.setAppKey(AndroidUtils.getAppKey(context))
                    .setChannel(AndroidUtils.getChannel(context))
                    .setOsVersion(DeviceUtils.getOsVersion())
                    .setDeviceModel(DeviceUtils.getDeviceModel(context))
                    .setScreenResolution(AndroidUtils.getScreenSize(context))
                    .setBrand(DeviceUtils.getBrand())
                    .setAppVersion(AndroidUtils.getAppVersionWithCode(context))
                    .setNetworkType(AndroidUtils.getNetworkType(context))
                    .setDeviceId(DeviceUtils.getDeviceId(context))
                    .setTimeout(6000)
                    .setExtra("")
                    .setRetryCount(0);
        }

        /**
         * pushType, sessionId, messageId, appSource and timestamp have no setters, so they are
         * fixed here. action can still be replaced through setAction. Device fields stay null and
         * numeric fields zero until populateDeviceInfo or the setters run.
         */
        public Builder(Context context, int pushType, String sessionId, String action, String messageId, String appSource, long timestamp) {
            this.context = context;
            this.sessionId = sessionId;
            this.pushType = pushType;
            this.messageId = messageId;
            this.appSource = appSource;
            this.timestamp = timestamp;
            this.action = action;
        }

        /**
         * Each setter stores its value and returns this, which lets populateDeviceInfo chain all
         * of its assignments in one expression.
         */
        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder setScreenResolution(String screenResolution) {
            this.screenResolution = screenResolution;
            return this;
        }

        public Builder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setNetworkType(String networkType) {
            this.networkType = networkType;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        /**
         * Each call creates a new record from the builder's current state, so one builder can
         * produce several records, e.g. after changing the action between builds.
         */
        public AnalyticsRecord build() {
            AnalyticsRecord record = new AnalyticsRecord(this);
            return record;
        }
    }
}
