/*
 * Gson model of an ad's tracking id, its show, click and close times, its expire time and its
 * display limit. Every setter except setTrackingId ignores 0, so a zero passed through them never
 * erases a value already stored.
 */
package com.quavivik.dsp.ad.model;

import com.google.gson.annotations.SerializedName;

public class TrackingInfo {
    @SerializedName("dq")
    private String trackingId;
    @SerializedName("d0")
    private long showTime;
    @SerializedName("d1")
    private long clickTime;
    @SerializedName("d2")
    private long closeTime;

    @SerializedName("dy")
    private long expireTime;
    @SerializedName("dz")
    private int displayLimit;

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        // Example: setShowTime(5000) then setShowTime(0) leaves 5000, while negative values are
        // still stored. Gson fills fields by reflection and bypasses these setters, so a 0 in JSON
        // does reach the field.
        if (showTime != 0)
        {
            this.showTime = showTime;
        }
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        if (clickTime != 0)
        {
            this.clickTime = clickTime;
        }
    }

    public long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(long closeTime) {
        if (closeTime != 0)
        {
            this.closeTime = closeTime;
        }
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        if (expireTime != 0)
        {
            this.expireTime = expireTime;
        }
    }

    public int getDisplayLimit() {
        return displayLimit;
    }

    public void setDisplayLimit(int displayLimit) {
        if (displayLimit != 0)
        {
            this.displayLimit = displayLimit;
        }
    }
}
