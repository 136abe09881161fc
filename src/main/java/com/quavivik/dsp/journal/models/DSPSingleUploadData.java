/*
 * Gson payload for uploading a single journal entry. It extends DSPJournalInfo and adds the app
 * and device fields that DSPBatchUploadData sends once per batch, under the same keys bf, bs, bg,
 * bh, be, bu, b1, bm and bl. Gson writes the inherited journal fields next to these, and the SDK
 * version key f7 comes from the parent. The copy constructor turns an entry made by
 * DSPJournalInfo.Builder into this form, after which the device setters fill in the rest.
 */
package com.quavivik.dsp.journal.models;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.common.annotation.Required;

/**
 * 单条日志上报的数据模型
 */
@Keep
public class DSPSingleUploadData extends DSPJournalInfo {
    /**
     * These keys must stay distinct from the keys in DSPJournalInfo, because Gson rejects a class
     * hierarchy that declares the same JSON name twice.
     */
    @SerializedName("bf")
    @Required
    private String      mAppKey;
    @SerializedName("bs")
    @Required
    private String      mPlatform;
    @SerializedName("bg")
    @Required
    private String      mBrand;
    @SerializedName("bh")
    @Required
    private String      mModel;
    @SerializedName("be")
    @Required
    private String      mResolution;
    @SerializedName("bu")
    private String      mUserAgent;
    @SerializedName("b1")
    @Required
    private String      mDID;
    @SerializedName("bm")
    private String      mIMEI;
    @SerializedName("bl")
    private String      mMac;

    /**
     * Runs the parent constructor first, so the BiadInfo list starts empty, and presets the
     * platform to "and".
     */
    public DSPSingleUploadData() {
        mPlatform = "and";
    }

    /**
     * Copies every journal field through the inherited setters, which return DSPJournalInfo, so
     * the chain stays on the parent type. The BiadInfo list and the extra-data object are shared
     * with the source, not copied. The size string is rebuilt through new Size(...) and turned
     * back into text by setSize. A null source leaves only the platform set.
     */
    public DSPSingleUploadData(DSPJournalInfo dspJournalInfo) {
        mPlatform = "and";
        if (dspJournalInfo != null) {
            setHJId(dspJournalInfo.getHJId()).setChannel(dspJournalInfo.getChannel())
                    .setCarrier(dspJournalInfo.getCarrier())
                    .setActivity(dspJournalInfo.getActivity())
                    .setAType(dspJournalInfo.getAType())
                    .setEID(dspJournalInfo.getEID())
                    .setBIADInfoList(dspJournalInfo.getBIADInfoList())
                    .setSID(dspJournalInfo.getSID())
                    .setDateTime(dspJournalInfo.getDateTime())
                    .setEXTJsonData(dspJournalInfo.getEXTJsonData())
                    .setIsDefault(dspJournalInfo.getIsDefault())
                    .setLatitude(dspJournalInfo.getLatitude())
                    .setLongitude(dspJournalInfo.getLongitude())
                    .setNetwork(dspJournalInfo.getNetwork())
                    .setOSVersion(dspJournalInfo.getOSVersion())
                    .setReqId(dspJournalInfo.getReqId())
                    .setSize(new Size(dspJournalInfo.getSize()))
                    .setTimeStamp(dspJournalInfo.getTimeStamp())
                    .setSDKVersion(dspJournalInfo.getSDKVersion())
                    .setVersion(dspJournalInfo.getVersion());
        }
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getBrand() {
        return mBrand;
    }

    public String getDID() {
        return mDID;
    }

    public String getIMEI() {
        return mIMEI;
    }

    public String getMac() {
        return mMac;
    }

    public String getModel() {
        return mModel;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getResolution() {
        return mResolution;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    /**
     * These setters return DSPSingleUploadData, but the inherited ones return DSPJournalInfo. A
     * chain that calls an inherited setter first can reach these methods only after a cast.
     */
    public DSPSingleUploadData setAppKey(String appKey) {
        mAppKey = appKey;
        return this;
    }

    public DSPSingleUploadData setBrand(String brand) {
        mBrand = brand;
        return this;
    }

    public DSPSingleUploadData setDID(String deviceId) {
        mDID = deviceId;
        return this;
    }

    public DSPSingleUploadData setIMEI(String imei) {
        mIMEI = imei;
        return this;
    }

    public DSPSingleUploadData setMac(String mac) {
        mMac = mac;
        return this;
    }

    public DSPSingleUploadData setModel(String deviceName) {
        mModel = deviceName;
        return this;
    }

    /**
     * A null Resolution is ignored and the previous value is kept, the same as in
     * DSPBatchUploadData.setResolution.
     */
    public DSPSingleUploadData setResolution(Resolution resolution) {
        if (resolution != null) {
            mResolution = resolution.toString();
        }
        return this;
    }

    public DSPSingleUploadData setUserAgent(String userAgent) {
        mUserAgent = userAgent;
        return this;
    }
}
