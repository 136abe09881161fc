/*
 * Gson payload for uploading many journal entries in one request. The app and device fields (app
 * key, platform, brand, model, resolution, user agent, device ids, SDK version) appear once for
 * the whole batch, and the entries go in the log array. Setters return this so calls can be
 * chained, and addLog appends one DSPJournalInfo at a time.
 */
package com.quavivik.dsp.journal.models;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.basejournal.model.JournalEntry;
import com.quavivik.common.annotation.Required;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量上报数据模型
 */
@Keep
public class DSPBatchUploadData implements JournalEntry {
    /**
     * App Key
     */
    @SerializedName("bf")
    @Required
    private String mAppKey;

    /**
     * 操作系统  and
     */
    @SerializedName("bs")
    @Required
    private String mPlatform;

    /**
     * SDK版本
     */
    @SerializedName("f7")
    private String mSDKVersion;

    /**
     * 品牌:Android手机品牌
     */
    @SerializedName("bg")
    @Required
    private String mBrand;

    /**
     * 机型
     */
    @SerializedName("bh")
    @Required
    private String mModel;

    /**
     * 屏幕分辨率
     */
    @SerializedName("be")
    @Required
    private String mResolution;

    /**
     * User-Agent
     */
    @SerializedName("bu")
    private String mUserAgent;

    @SerializedName("bl")
    private String      mMac;
    /**
     * HJ的设备ID
     */
    @SerializedName("b1")
    @Required
    private String      mDID;
    /**
     * iOS 设备ID（openUDID）or Android IMEI
     */
    @SerializedName("bm")
    private String      mIMEI;
    /**
     * 日志数据List
     */
    @SerializedName("log")
    private List<DSPJournalInfo> mLogs;

    /**
     * Presets the platform to "and" and starts with an empty ArrayList, so getLogs is non-null on
     * a new object and addLog can append at once.
     */
    public DSPBatchUploadData() {
        mPlatform = "and";
        mLogs = new ArrayList<>();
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

    public String getSDKVersion() {
        return mSDKVersion;
    }

    public List<DSPJournalInfo> getLogs() {
        return mLogs;
    }

    public DSPBatchUploadData setAppKey(String appKey) {
        mAppKey = appKey;
        return this;
    }

    public DSPBatchUploadData setSDKVersion(String sdkVersion) {
        mSDKVersion = sdkVersion;
        return this;
    }

    public DSPBatchUploadData setBrand(String brand) {
        mBrand = brand;
        return this;
    }

    public DSPBatchUploadData setDID(String deviceId) {
        mDID = deviceId;
        return this;
    }

    public DSPBatchUploadData setIMEI(String imei) {
        mIMEI = imei;
        return this;
    }

    public DSPBatchUploadData setMac(String mac) {
        mMac = mac;
        return this;
    }

    public DSPBatchUploadData setModel(String deviceName) {
        mModel = deviceName;
        return this;
    }

    public DSPBatchUploadData setPlatform(String platform) {
        mPlatform = platform;
        return this;
    }

    /**
     * A null Resolution is ignored and any earlier value is kept. Otherwise the text from
     * Resolution.toString is stored, and that text is what goes out under key be.
     */
    public DSPBatchUploadData setResolution(Resolution resolution) {
        if (resolution != null) {
            mResolution = resolution.toString();
        }
        return this;
    }

    public DSPBatchUploadData setUserAgent(String userAgent) {
        mUserAgent = userAgent;
        return this;
    }

    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show up in
     * this payload. A null argument is ignored and the current list is kept.
     */
    public DSPBatchUploadData setLogs(List<DSPJournalInfo> logs) {
        if (logs != null) {
            mLogs = logs;
        }
        return this;
    }

    /**
     * Null entries are dropped. The null check on mLogs recreates the list if it is ever null, so
     * an append never fails there.
     */
    public DSPBatchUploadData addLog(DSPJournalInfo dspJournalInfo) {
        if (dspJournalInfo != null) {
            if (mLogs == null) {
                mLogs = new ArrayList<>();
            }
            mLogs.add(dspJournalInfo);
        }
        return this;
    }


}
