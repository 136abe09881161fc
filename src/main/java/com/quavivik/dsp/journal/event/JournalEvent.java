package com.quavivik.dsp.journal.event;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.basejournal.model.JournalEntry;
import com.quavivik.basejournal.model.JournalExtraData;
import com.quavivik.common.annotation.Required;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.DeviceInfo;
import com.quavivik.dsp.ad.store.DspHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 类描述:广告事件
 */
@Keep
public class JournalEvent implements JournalEntry {
    /**
     * Protected, so events come from Builder or from a subclass such as ExtendedJournalEvent.
     */
    protected JournalEvent() {

    }

    /**
     * Fills one event from the context and device state at construction. The detail setters write
     * into a single EventDetail that build attaches only when the event has no details yet.
     */
    public static class Builder {

        private JournalEvent event;
        private EventDetail detail;

        /**
         * timestamp becomes the event time. action, visible and position are stored as given.
         */
        public Builder(Context context, long timestamp, String action, boolean visible, int position) {
            event = new JournalEvent();
            detail = new EventDetail();
            if (context instanceof Activity) {
                event.setPageName(context.getClass().getName());
            }
            event.setEventTime(timestamp).setEventName(action).setVisible(visible).setPosition(position);

            // When no last location is known, latitude and longitude stay null. Otherwise they are
            // sent as decimal strings, e.g. "31.2304".
            Location location = DeviceInfo.getLastLocation(context);

            if (location != null) {
                event.setLongitude(Double.toString(location.getLongitude()));
                event.setLatitude(Double.toString(location.getLatitude()));
            }

            event.setDuration(DspHelper.now()).setRequestTime(DspHelper.formatDate(Calendar.getInstance().getTimeInMillis())).setStartTime(DSPSDK.getUserId()).setOsVersion(DSPSDK.getChannel()).setDeviceId(DeviceInfo.getNetworkType(context).getLabel()).setNetworkName(DeviceInfo.getCarrier(context)).setConnectionType(DeviceInfo.getAppVersion(context)).setSdkVersion(DeviceInfo.getSdkVersion()).setPlatform(DeviceInfo.getOsVersion());
        }

        /**
         * Replaces the details list. A non-empty list makes build ignore setStart, setLabel and
         * the other detail setters. Null makes build fail when it calls size().
         */
        public Builder setDetails(List<EventDetail> details) {
            event.setDetails(details);
            return this;
        }

        /**
         * A null dimension is stored as an empty string, not null.
         */
        public Builder setScreenSize(Dimension screenSize) {
            event.setScreenSize(screenSize);
            return this;
        }

        /**
         * Replaces the app key the constructor assigned.
         */
        public Builder setAppKey(String appKey) {
            event.setAppKey(appKey);
            return this;
        }

        public Builder setStart(long start) {
            detail.setStart(start);
            return this;
        }


        public Builder setEnd(long end) {
            detail.setEnd(end);
            return this;
        }

        public Builder setPause(long pause) {
            detail.setPause(pause);
            return this;
        }

        public Builder setCategory(String category) {
            detail.setCategory(category);
            return this;
        }

        public Builder setElapsed(long elapsed) {
            detail.setElapsed(elapsed);
            return this;
        }

        public Builder setLabel(String label) {
            detail.setLabel(label);
            return this;
        }

        public Builder setLevel(int level) {
            detail.setLevel(level);
            return this;
        }

        public Builder setRank(int rank) {
            detail.setRank(rank);
            return this;
        }

        public Builder setOffset(long offset) {
            detail.setOffset(offset);
            return this;
        }

        public Builder setWeight(long weight) {
            detail.setWeight(weight);
            return this;
        }

        public Builder setToken(String token) {
            detail.setToken(token);
            return this;
        }

        public Builder setSign(String sign) {
            detail.setSign(sign);
            return this;
        }

        /**
         * The given object is kept, not copied, so a later putExtra writes into the caller's
         * instance.
         */
        public Builder setExtras(JournalExtraData extras) {
            event.setExtras(extras);
            return this;
        }

        /**
         * Extras are created on first use, so an event never given extras keeps a null extras
         * field.
         */
        public Builder putExtra(String key, Object value) {
            JournalExtraData extras = event.getExtras();
            if (extras == null) {
                extras = new JournalExtraData();
                event.setExtras(extras);
            }

            extras.put(key, value);

            return this;
        }

        /**
         * Returns the builder's own event. Calling build twice yields the same instance, and
         * setters called afterwards still change it.
         */
        public JournalEvent build() {
            // An explicitly supplied empty list also counts as empty, so it receives the builder's
            // single detail.
            if (event.getDetails().size() == 0) {
                ArrayList<EventDetail> details = new ArrayList<>();
                details.add(detail);
                event.setDetails(details);
            }
            return event;
        }
    }

    /**
     * Per-event detail entries sent under "g0". build creates one by default.
     */
    public static class EventDetail implements Serializable {
        @SerializedName("sign")
        private String sign;

        @SerializedName("dh")
        private String token;

        @SerializedName("d0")
        private long start;

        @SerializedName("d1")
        private long end;

        @SerializedName("d2")
        private long pause;

        @SerializedName("d10")
        private long elapsed;

        @SerializedName("dz")
        private int level;

        @SerializedName("dq")
        private String category;

        @SerializedName("g1")
        private String label;

        @SerializedName("g2")
        private long weight;

        @SerializedName("g3")
        private int rank;

        @SerializedName("g4")
        private long offset;

        public String getToken() {
            return token;
        }

        public String getSign() {
            return sign;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setStart(long start) {
            this.start = start;
        }

        public void setEnd(long end) {
            this.end = end;
        }

        public void setPause(long pause) {
            this.pause = pause;
        }

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }

        public long getPause() {
            return pause;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public long getWeight() {
            return weight;
        }

        public void setWeight(long weight) {
            this.weight = weight;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public long getOffset() {
            return offset;
        }

        public void setOffset(long offset) {
            this.offset = offset;
        }

        public long getElapsed() {
            return elapsed;
        }

        public void setElapsed(long elapsed) {
            this.elapsed = elapsed;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }

    @SerializedName("b2")
    @Required
    private long eventTime;

    @SerializedName("b3")
    @Required
    private String eventName;

    @SerializedName("bt")
    @Required
    private long duration;

    @SerializedName("b4")
    private long startTime;

    @SerializedName("d3")
    @Required
    private boolean visible;

    @SerializedName("d4")
    @Required
    private int position;

    @SerializedName("f1")
    @Required
    private String appKey;

    @SerializedName("f2")
    @Required
    private String screenSize;

    @SerializedName("f0")
    private String pageName;

    @SerializedName("bi")
    @Required
    private String deviceId;

    @SerializedName("bp")
    private String latitude;

    @SerializedName("bo")
    private String longitude;

    @SerializedName("bj")
    private String networkName;

    @SerializedName("bq")
    @Required
    private String osVersion;

    @SerializedName("br")
    @Required
    private String platform;

    @SerializedName("bn")
    @Required
    private String connectionType;

    @SerializedName("bv")
    @Required
    private String requestTime;

    /**
     * Stays null until setExtras or Builder.putExtra supplies an object.
     */
    @SerializedName("f4")
    private JournalExtraData extras;

    /**
     * The same key means platform in JournalRecord. Events are nested objects inside a record, so
     * the two keys do not clash.
     */
    @SerializedName("f7")
    private String sdkVersion;

    /**
     * Starts empty rather than null so Builder.build can call size() directly.
     */
    @SerializedName("g0")
    private List<EventDetail> details = new ArrayList<EventDetail>();

    public long getEventTime() {
        return eventTime;
    }

    public String getEventName() {
        return eventName;
    }

    public long getDuration() {
        return duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean getVisible() {
        return visible;
    }

    public int getPosition() {
        return position;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public String getPageName() {
        return pageName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public JournalExtraData getExtras() {
        return extras;
    }

    public List<EventDetail> getDetails() {
        return details;
    }

    /**
     * Stores the caller's list itself. Null is accepted here but makes Builder.build throw.
     */
    public JournalEvent setDetails(List<EventDetail> details) {
        this.details = details;
        return this;
    }

    public JournalEvent setEventTime(long eventTime) {
        this.eventTime = eventTime;
        return this;
    }

    public JournalEvent setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public JournalEvent setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public JournalEvent setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public JournalEvent setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public JournalEvent setPosition(int position) {
        this.position = position;
        return this;
    }

    public JournalEvent setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public JournalEvent setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public JournalEvent setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public JournalEvent setLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }

    public JournalEvent setLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }

    public JournalEvent setNetworkName(String networkName) {
        this.networkName = networkName;
        return this;
    }

    public JournalEvent setConnectionType(String connectionType) {
        this.connectionType = connectionType;
        return this;
    }

    public JournalEvent setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public JournalEvent setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public JournalEvent setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public JournalEvent setRequestTime(String requestTime) {
        this.requestTime = requestTime;
        return this;
    }

    public JournalEvent setExtras(JournalExtraData extras) {
        this.extras = extras;
        return this;
    }

    /**
     * Null becomes "" so the field is always a string. Otherwise it is "width*height", e.g.
     * "1080*1920".
     */
    public JournalEvent setScreenSize(Dimension screenSize) {
        this.screenSize = (screenSize != null ? screenSize.toString() : "");
        return this;
    }


    /**
     * Unchecked, so callers need not declare or catch it.
     */
    public static class JournalException extends RuntimeException {

        public JournalException() {
        }

        public JournalException(String detailMessage) {
            super(detailMessage);
        }

        public JournalException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public JournalException(Throwable throwable) {
            super(throwable);
        }
    }
}
