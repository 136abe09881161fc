/*
 * Gson model for one journal entry plus a Builder that creates it. The Builder constructor reads
 * the environment: the Activity class name, location, time, user id, channel, network, carrier and
 * versions. Its with* methods then write either to the entry or to a single BiadInfo it holds.
 * build() attaches that BiadInfo as the only element of the g0 list, but only when no list was
 * supplied. The constructor is not public, so callers outside the package go through Builder or a
 * subclass such as DSPSingleUploadData.
 */
package com.quavivik.dsp.journal.models;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.basejournal.model.JournalExtraData;
import com.quavivik.basejournal.model.JournalEntry;
import com.quavivik.common.annotation.Required;
import com.quavivik.dsp.DSPConfig;
import com.quavivik.dsp.DSPUtils;
import com.quavivik.dsp.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 普通日志上报的数据模型
 */
@Keep
public class DSPJournalInfo implements JournalEntry {
    /**
     * Filled from the Builder's long adId argument. It is separate from BiadInfo.adId, which is a
     * String set by withAdId.
     */
    @SerializedName("b2")
    @Required
    private long             mSID;
    @SerializedName("b3")
    @Required
    private String           mReqId;
    /**
     * Created empty by the constructor. build() calls size() on it, so a null passed through
     * setBIADInfoList or withBiadInfoList makes build throw NullPointerException.
     */
    @SerializedName("g0")
    private List<BiadInfo>   mBIADInfoList;
    @SerializedName("d4")
    @Required
    private int              mAType;
    @SerializedName("f1")
    @Required
    private String           mEID;
    /**
     * Fully qualified class name of the Activity given to the Builder; it stays null for any other
     * kind of Context.
     */
    @SerializedName("f0")
    private String           mActivity;
    @SerializedName("b4")
    private long             mHJId;
    @SerializedName("bi")
    @Required
    private String           mNetwork;
    /**
     * Longitude and latitude are kept as text from Double.toString, e.g. 121.47 is stored as
     * "121.47". Both stay null when no Location is available.
     */
    @SerializedName("bo")
    private String           mLongitude;
    @SerializedName("bp")
    private String           mLatitude;
    @SerializedName("bj")
    private String           mCarrier;
    @SerializedName("bn")
    @Required
    private String           mVersion;
    @SerializedName("bq")
    @Required
    private String           mChannel;
    @SerializedName("br")
    @Required
    private String           mOSVersion;
    @SerializedName("f7")
    private String           mSDKVersion;
    /**
     * Holds the output of Size.toString, or "" when setSize receives null.
     */
    @SerializedName("f2")
    @Required
    private String mSize;
    @SerializedName("bt")
    @Required
    private long             mTimeStamp;
    @SerializedName("bv")
    @Required
    private String           mDateTime;
    @SerializedName("d3")
    @Required
    private boolean         mIsDefault;
    @SerializedName("f4")
    private JournalExtraData           mEXTJsonData;

    /**
     * Only the list is initialised here; every other field keeps its default until a setter or
     * Gson fills it.
     */
    protected DSPJournalInfo() {
        mBIADInfoList = new ArrayList<>();
    }

    public long getSID() {
        return mSID;
    }

    public String getReqId() {
        return mReqId;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public long getHJId() {
        return mHJId;
    }

    public boolean getIsDefault() {
        return mIsDefault;
    }

    public int getAType() {
        return mAType;
    }

    public String getEID() {
        return mEID;
    }

    public String getSize() {
        return mSize;
    }

    public String getActivity() {
        return mActivity;
    }

    public String getNetwork() {
        return mNetwork;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public String getCarrier() {
        return mCarrier;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getChannel() {
        return mChannel;
    }

    public String getOSVersion() {
        return mOSVersion;
    }

    public String getDateTime() {
        return mDateTime;
    }

    public String getSDKVersion() {
        return mSDKVersion;
    }

    public JournalExtraData getEXTJsonData() {
        return mEXTJsonData;
    }

    public List<BiadInfo> getBIADInfoList() {
        return mBIADInfoList;
    }

    /**
     * Stores the reference as given, null included, unlike setSize, which turns null into "".
     */
    public DSPJournalInfo setBIADInfoList(List<BiadInfo> BIADInfoList) {
        mBIADInfoList = BIADInfoList;
        return this;
    }

    public DSPJournalInfo setSID(long SID) {
        this.mSID = SID;
        return this;
    }

    public DSPJournalInfo setReqId(String reqId) {
        this.mReqId = reqId;
        return this;
    }

    public DSPJournalInfo setTimeStamp(long timeStamp) {
        this.mTimeStamp = timeStamp;
        return this;
    }

    public DSPJournalInfo setHJId(long hjId) {
        this.mHJId = hjId;
        return this;
    }

    public DSPJournalInfo setIsDefault(boolean isDefault) {
        this.mIsDefault = isDefault;
        return this;
    }

    public DSPJournalInfo setAType(int AType) {
        this.mAType = AType;
        return this;
    }

    public DSPJournalInfo setEID(String EID) {
        this.mEID = EID;
        return this;
    }

    /**
     * A null Size becomes "" rather than null, so key f2 always holds a string once this has run.
     * DSPSingleUploadData's copy constructor passes this string back through new Size(...).
     */
    public DSPJournalInfo setSize(Size size) {
        if (size != null) {
            this.mSize = size.toString();
        } else {
            this.mSize = "";
        }
       return this;
    }

    public DSPJournalInfo setActivity(String activity) {
        this.mActivity = activity;
        return this;
    }

    public DSPJournalInfo setNetwork(String network) {
        this.mNetwork = network;
        return this;
    }

    public DSPJournalInfo setLatitude(String latitude) {
        this.mLatitude = latitude;
        return this;
    }

    public DSPJournalInfo setLongitude(String longitude) {
        this.mLongitude = longitude;
        return this;
    }

    public DSPJournalInfo setCarrier(String carrier) {
        this.mCarrier = carrier;
        return this;
    }

    public DSPJournalInfo setVersion(String version) {
        this.mVersion = version;
        return this;
    }

    public DSPJournalInfo setChannel(String channel) {
        this.mChannel = channel;
        return this;
    }

    public DSPJournalInfo setOSVersion(String osVersion) {
        this.mOSVersion = osVersion;
        return this;
    }

    public DSPJournalInfo setSDKVersion(String sdkVersion) {
        this.mSDKVersion = sdkVersion;
        return this;
    }

    public DSPJournalInfo setDateTime(String dateTime) {
        this.mDateTime = dateTime;
        return this;
    }

    public DSPJournalInfo setEXTJsonData(JournalExtraData EXTJsonData) {
        this.mEXTJsonData = EXTJsonData;
        return this;
    }

    /**
     * Per-ad record carried in the g0 list. Every value is stored exactly as set; duration, for
     * example, is not worked out from startTime and endTime.
     */
    public static class BiadInfo implements Serializable {
        @SerializedName("d0")
        private long   startTime;
        @SerializedName("d1")
        private long   endTime;
        @SerializedName("d2")
        private long   duration;
        @SerializedName("dz")
        private int     viewType;



        @SerializedName("dq")
        private String  adId;
        @SerializedName("g1")
        private String  clickUrl;
        /**
         * 广告过期时间
         */
        @SerializedName("d10")
        private long   expireTime;
        @SerializedName("g2")
        private long   clickTime;
        @SerializedName("g3")
        private int     clickCount;
        @SerializedName("g4")
        private long   showTime;

        /**
         * deeplink
         */
        @SerializedName("dh")
        private String  deeplink;
        /**
         * 加密串
         */
        @SerializedName("sign")
        private String signature;

        public String getDeeplink() {
            return deeplink;
        }

        public String getSignature() {
            return signature;
        }

        public void setDeeplink(String deeplink) {
            this.deeplink = deeplink;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        /**
         * 曝光开始时间
         *
         * @param startTime 开始时间
         */
        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        /**
         * 曝光结束时间
         *
         * @param endTime 结束时间
         */
        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        /**
         * 曝光时长
         *
         * @param duration 曝光时长
         */
        public void setDuration(long duration) {
            this.duration = duration;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getDuration() {
            return duration;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public long getClickTime() {
            return clickTime;
        }

        public void setClickTime(long clickTime) {
            this.clickTime = clickTime;
        }

        public int getClickCount() {
            return clickCount;
        }

        public void setClickCount(int clickCount) {
            this.clickCount = clickCount;
        }

        public long getShowTime() {
            return showTime;
        }

        public void setShowTime(long showTime) {
            this.showTime = showTime;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public int getViewType() {
            return viewType;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }


    }

    /**
     * Holds one DSPJournalInfo and one BiadInfo, and the with* methods write straight into them.
     * build() returns that same DSPJournalInfo each time, so one Builder yields one entry, and
     * calls made after build still change it.
     */
    public static class Builder {
        private DSPJournalInfo journalInfo;
        private BiadInfo biadInfo;

        /**
         * Does all environment lookups up front, so a with* call is needed only for values the
         * caller knows. The adId argument becomes the entry's mSID, not BiadInfo.adId.
         */
        public Builder(Context context, long adId, String reqId, boolean isDefault, int adType) {
            journalInfo = new DSPJournalInfo();
            biadInfo = new BiadInfo();

            // An application or service context fails this test and leaves mActivity null.
            if (context instanceof Activity) {
                journalInfo.setActivity(context.getClass().getName());
            }
            journalInfo.setSID(adId).setReqId(reqId).setIsDefault(isDefault).setAType(adType);

            // When no Location is returned, both coordinates are left null rather than set to 0.
            Location location = DSPUtils.getLocation(context);
            if (location != null) {
                journalInfo.setLongitude(Double.toString(location.getLongitude()));
                journalInfo.setLatitude(Double.toString(location.getLatitude()));
            }
            // The timestamp and the formatted date-time come from two separate clock reads,
            // TimeUtils.getTimeStamp and Calendar.getInstance(), not from one shared value.
            journalInfo.setTimeStamp(TimeUtils.getTimeStamp())
                    .setDateTime(TimeUtils.formatDateTime(Calendar.getInstance().getTimeInMillis())).setHJId(DSPConfig.getUserId())
                    .setChannel(DSPConfig.getChannel()).setNetwork(DSPUtils.getNetwork(context).getName())
                    .setCarrier(DSPUtils.getCarrier(context)).setVersion(DSPUtils.getAppVersion(context))
                    .setSDKVersion(DSPUtils.getSDKVersion()).setOSVersion(DSPUtils.getOSVersion());
        }

        /**
         * A non-empty list here makes build() skip the Builder's own BiadInfo, so values set with
         * withStartTime, withAdId and the similar methods do not reach the output.
         */
        public Builder withBiadInfoList(List<BiadInfo> list) {
            journalInfo.setBIADInfoList(list);
            return this;
        }

        public Builder withSize(Size size) {
            journalInfo.setSize(size);
            return this;
        }

        public Builder withEid(String eid) {
            journalInfo.setEID(eid);
            return this;
        }

        /**
         * This method and the ones after it, up to withSignature, write to the Builder's single
         * BiadInfo, which joins the entry only inside build().
         */
        public Builder withStartTime(long startTime) {
            biadInfo.setStartTime(startTime);
            return this;
        }

        public Builder withEndTime(long endTime) {
            biadInfo.setEndTime(endTime);
            return this;
        }

        public Builder withDuration(long duration) {
            biadInfo.setDuration(duration);
            return this;
        }

        public Builder withAdId(String adId) {
            biadInfo.setAdId(adId);
            return this;
        }

        public Builder withClickUrl(String clickUrl) {
            biadInfo.setClickUrl(clickUrl);
            return this;
        }

        public Builder withExpireTime(long expireTime) {
            biadInfo.setExpireTime(expireTime);
            return this;
        }

        public Builder withViewType(int viewType) {
            biadInfo.setViewType(viewType);
            return this;
        }

        public Builder withClickCount(int clickCount) {
            biadInfo.setClickCount(clickCount);
            return this;
        }

        public Builder withShowTime(long showTime) {
            biadInfo.setShowTime(showTime);
            return this;
        }

        public Builder withClickTime(long clickTime) {
            biadInfo.setClickTime(clickTime);
            return this;
        }

        public Builder withDeeplink(String deeplink) {
            biadInfo.setDeeplink(deeplink);
            return this;
        }

        public Builder withSignature(String signature) {
            biadInfo.setSignature(signature);
            return this;
        }


        /**
         * Sets the field outright, which replaces any extras collected by earlier withExtra calls;
         * call it before withExtra to keep both.
         */
        public Builder withExtJsonData(JournalExtraData extJsonData) {
            journalInfo.setEXTJsonData(extJsonData);
            return this;
        }

        /**
         * The JournalExtraData is created lazily. After withExtJsonData, extras are put into the object
         * that was passed in, so the caller's object is changed.
         */
        public Builder withExtra(String key, Object tag) {

            // Reuses whatever object is already set, so every withExtra call for this entry puts
            // its value into the same JournalExtraData.
            JournalExtraData jsonData = journalInfo.getEXTJsonData();
            if (jsonData == null) {
                jsonData = new JournalExtraData();
                journalInfo.setEXTJsonData(jsonData);
            }

            jsonData.put(key, tag);
            return this;
        }

        /**
         * Example: with no withBiadInfoList call the list becomes [biadInfo]; after
         * withBiadInfoList with two items, those two are sent and the internal BiadInfo is
         * dropped. A null list makes the size() call throw.
         */
        public DSPJournalInfo build() {
            if (journalInfo.getBIADInfoList().size() == 0) {
                List<BiadInfo> list = new ArrayList<>();
                list.add(biadInfo);
                journalInfo.setBIADInfoList(list);
            }

            return journalInfo;
        }
    }

    public static class SizeException extends RuntimeException {

        public SizeException() {
        }

        public SizeException(String detailMessage) {
            super(detailMessage);
        }

        public SizeException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }

        public SizeException(Throwable throwable) {
            super(throwable);
        }
    }



}
