/*
 * Models one ad event as a journal entry whose fields Gson writes under short keys. The nested
 * Builder creates the event and fills session, location, time, user, channel, network, carrier and
 * version fields from the Context, DeviceInfo, DSPSDK and DspHelper. It gathers ad fields into one
 * pending EventDetail, and build() adds that detail only when no details were supplied, then
 * returns the same event object. ExtendedJournalEvent copies these fields into a flat object, and
 * JournalRecord holds a list of events under its own device fields.
 */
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
     * Protected so that outside code gets instances from the Builder or a subclass; every field
     * starts at its Java default except the empty details list.
     */
    protected JournalEvent() {

    }

    /**
     * Wraps a single event and a single pending detail that every setter changes in place. build()
     * returns that event itself rather than a copy, so setters called after build still change the
     * returned object, and a second build returns the same instance.
     */
    public static class Builder {

        private JournalEvent event;
        private EventDetail detail;

        /**
         * sid, requestId, isDefault and adType are stored as given.
         */
        public Builder(Context context, long sid, String requestId, boolean isDefault, int adType) {
            event = new JournalEvent();
            // Created up front so the detail setters can be called in any order before build.
            detail = new EventDetail();
            // Only an Activity gives a page name, taken from its class name; an application or
            // service context leaves pageName null.
            if (context instanceof Activity) {
                event.setPageName(context.getClass().getName());
            }
            event.setSid(sid).setRequestId(requestId).setIsDefault(isDefault).setAdType(adType);

            // With no known location, latitude and longitude stay null; a longitude of 116.4 is
            // stored as the text "116.4".
            Location location = DeviceInfo.getLastLocation(context);

            if (location != null) {
                event.setLongitude(Double.toString(location.getLongitude()));
                event.setLatitude(Double.toString(location.getLatitude()));
            }

            // The timestamp and the formatted date come from two separate clock reads, so they can
            // differ slightly. The network field stores the type's label, such as "WIFI", not its
            // numeric code. View size is not set here, so it stays null unless setViewSize is
            // called.
            event.setTimestamp(DspHelper.now()).setDateTime(DspHelper.formatDate(Calendar.getInstance().getTimeInMillis())).setUserId(DSPSDK.getUserId()).setChannel(DSPSDK.getChannel()).setNetworkType(DeviceInfo.getNetworkType(context).getLabel()).setCarrier(DeviceInfo.getCarrier(context)).setAppVersion(DeviceInfo.getAppVersion(context)).setSdkVersion(DeviceInfo.getSdkVersion()).setOsVersion(DeviceInfo.getOsVersion());
        }

        /**
         * Replaces the details list. A non-empty list makes build ignore setActivityId, setLabel and
         * the other detail setters. Null makes build fail when it calls size().
         */
        public Builder setDetails(List<EventDetail> details) {
            event.setDetails(details);
            return this;
        }

        /**
         * Null is stored as an empty string, and new Dimension(720, 1280) as "720*1280".
         */
        public Builder setViewSize(Dimension viewSize) {
            event.setViewSize(viewSize);
            return this;
        }

        /**
         * Sets the event id. DSPJournalSender replaces it with the id the event is sent under.
         */
        public Builder setEventId(String eventId) {
            event.setEventId(eventId);
            return this;
        }

        /**
         * This and the detail setters that follow all write to the one pending detail, which build
         * uses only when the details list is still empty.
         */
        public Builder setActivityId(long activityId) {
            detail.setActivityId(activityId);
            return this;
        }


        public Builder setStrategyId(long strategyId) {
            detail.setStrategyId(strategyId);
            return this;
        }

        public Builder setCreativeId(long creativeId) {
            detail.setCreativeId(creativeId);
            return this;
        }

        public Builder setCost(String cost) {
            detail.setCost(cost);
            return this;
        }

        public Builder setResourceId(long resourceId) {
            detail.setResourceId(resourceId);
            return this;
        }

        public Builder setLabel(String label) {
            detail.setLabel(label);
            return this;
        }

        public Builder setStrategyType(int strategyType) {
            detail.setStrategyType(strategyType);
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
         * Replaces the whole extras object, dropping any pairs that putExtra added before.
         */
        public Builder setExtras(JournalExtraData extras) {
            event.setExtras(extras);
            return this;
        }

        /**
         * Creates the extras object on first use; if setExtras supplied one earlier, the pair goes
         * into that same object, so the caller's instance sees it too.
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
         * The size check treats a supplied empty list like no list: setDetails(new ArrayList())
         * still ends with one detail built from the detail setters. With a non-empty list, the
         * pending detail is dropped.
         */
        public JournalEvent build() {
            if (event.getDetails().size() == 0) {
                ArrayList<EventDetail> details = new ArrayList<>();
                details.add(detail);
                event.setDetails(details);
            }
            return event;
        }
    }

    /**
     * One ad's identifiers, ranking, weight and cost within an event; numbers stay 0 and text
     * stays null when their setter is never called.
     */
    public static class EventDetail implements Serializable {
        @SerializedName("sign")
        private String sign;

        @SerializedName("dh")
        private String token;

        @SerializedName("d0")
        private long activityId;

        @SerializedName("d1")
        private long strategyId;

        @SerializedName("d2")
        private long creativeId;

        @SerializedName("d10")
        private long resourceId;

        @SerializedName("dz")
        private int strategyType;

        @SerializedName("dq")
        private String cost;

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

        public void setActivityId(long activityId) {
            this.activityId = activityId;
        }

        public void setStrategyId(long strategyId) {
            this.strategyId = strategyId;
        }

        public void setCreativeId(long creativeId) {
            this.creativeId = creativeId;
        }

        public long getActivityId() {
            return activityId;
        }

        public long getStrategyId() {
            return strategyId;
        }

        public long getCreativeId() {
            return creativeId;
        }

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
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

        public long getResourceId() {
            return resourceId;
        }

        public void setResourceId(long resourceId) {
            this.resourceId = resourceId;
        }

        public int getStrategyType() {
            return strategyType;
        }

        public void setStrategyType(int strategyType) {
            this.strategyType = strategyType;
        }
    }

    @SerializedName("b2")
    @Required
    private long sid;

    @SerializedName("b3")
    @Required
    private String requestId;

    /**
     * Set by the Builder from DspHelper.now(); the formatted text of a separate clock read goes in
     * dateTime.
     */
    @SerializedName("bt")
    @Required
    private long timestamp;

    @SerializedName("b4")
    private long userId;

    @SerializedName("d3")
    @Required
    private boolean isDefault;

    @SerializedName("d4")
    @Required
    private int adType;

    @SerializedName("f1")
    @Required
    private String eventId;

    /**
     * Held as "width*height" text; setViewSize turns a null Dimension into an empty string, while
     * an event whose view size was never set keeps null.
     */
    @SerializedName("f2")
    @Required
    private String viewSize;

    @SerializedName("f0")
    private String pageName;

    @SerializedName("bi")
    @Required
    private String networkType;

    /**
     * Stored as text; null when the Builder found no location.
     */
    @SerializedName("bp")
    private String latitude;

    @SerializedName("bo")
    private String longitude;

    @SerializedName("bj")
    private String carrier;

    @SerializedName("bq")
    @Required
    private String channel;

    @SerializedName("br")
    @Required
    private String osVersion;

    @SerializedName("bn")
    @Required
    private String appVersion;

    @SerializedName("bv")
    @Required
    private String dateTime;

    /**
     * Null until setExtras or the Builder's putExtra supplies an extras object.
     */
    @SerializedName("f4")
    private JournalExtraData extras;

    /**
     * JournalRecord sends the SDK version under the same key. Events are nested objects inside a
     * record, so the two keys do not clash.
     */
    @SerializedName("f7")
    private String sdkVersion;

    /**
     * Starts as an empty list so that Builder.build() can call size() without a null check.
     */
    @SerializedName("g0")
    private List<EventDetail> details = new ArrayList<EventDetail>();

    public long getSid() {
        return sid;
    }

    public String getRequestId() {
        return requestId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getUserId() {
        return userId;
    }

    public boolean getIsDefault() {
        return isDefault;
    }

    public int getAdType() {
        return adType;
    }

    public String getEventId() {
        return eventId;
    }

    public String getViewSize() {
        return viewSize;
    }

    public String getPageName() {
        return pageName;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getDateTime() {
        return dateTime;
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
     * Stores the given list itself, without copying, so later changes to that list show in this
     * event.
     */
    public JournalEvent setDetails(List<EventDetail> details) {
        this.details = details;
        return this;
    }

    public JournalEvent setSid(long sid) {
        this.sid = sid;
        return this;
    }

    public JournalEvent setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public JournalEvent setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public JournalEvent setUserId(long userId) {
        this.userId = userId;
        return this;
    }

    public JournalEvent setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
        return this;
    }

    public JournalEvent setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public JournalEvent setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public JournalEvent setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public JournalEvent setNetworkType(String networkType) {
        this.networkType = networkType;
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

    public JournalEvent setCarrier(String carrier) {
        this.carrier = carrier;
        return this;
    }

    public JournalEvent setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public JournalEvent setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public JournalEvent setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public JournalEvent setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public JournalEvent setDateTime(String dateTime) {
        this.dateTime = dateTime;
        return this;
    }

    public JournalEvent setExtras(JournalExtraData extras) {
        this.extras = extras;
        return this;
    }

    /**
     * Readers get "" back for a null Dimension, which Dimension's text constructor turns into
     * "0*0".
     */
    public JournalEvent setViewSize(Dimension viewSize) {
        this.viewSize = (viewSize != null ? viewSize.toString() : "");
        return this;
    }


    /**
     * An unchecked exception whose four constructors pass their message and cause straight to
     * RuntimeException.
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
