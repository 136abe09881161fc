/*
 * Gson model of a sideshow ad reply holding a single SideshowAd under "data", plus a status and a
 * message that it exposes through BaseApiModel's code and message.
 */
package com.quavivik.dsp.ad.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.webapi.BaseApiModel;

import java.io.Serializable;

/**
 * Keep tells code shrinking to leave this class and its members in place, so reflection-based Gson
 * parsing still finds them.
 */
@Keep
public class SideshowAdResponse extends BaseApiModel implements Serializable
{
    private static final int DEFAULT_STATUS = 0;
    
    public static class SideshowAd {
        @SerializedName("url")
        private String url;
        
        @SerializedName("cId")
        private int campaignId;
        
        @SerializedName("click")
        private int clickCount;
        
        @SerializedName("resolution")
        private String resolution;
        
        @SerializedName("sId")
        private int slotId;
        
        @SerializedName("targetUrl")
        private String targetUrl;
        
        /**
         * Has no SerializedName, so Gson maps it under its own field name, localPath. Nothing in
         * this class derives it from url.
         */
        private String localPath;

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }
        
        public int getCampaignId() {
            return campaignId;
        }

        public void setCampaignId(int campaignId) {
            this.campaignId = campaignId;
        }

        public int getClickCount() {
            return clickCount;
        }

        public void setClickCount(int clickCount) {
            this.clickCount = clickCount;
        }

        public String getResolution() {
            return resolution;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public int getSlotId() {
            return slotId;
        }

        public void setSlotId(int slotId) {
            this.slotId = slotId;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public String getUrl()
        {
            return url;
        }

        public void setUrl(String url)
        {
            this.url = url;
        }
    }
    /**
     * A single object, not a list as in AdResponse, and null when the reply has no data key.
     */
    @SerializedName("data")
    private SideshowAd ad;
    
    @SerializedName("message")
    private String message;
    
    @SerializedName("status")
    private int status;

    public SideshowAd getAd()
    {
        return ad;
    }

    public void setAd(SideshowAd ad)
    {
        this.ad = ad;
    }

    @Override
    public int getCode()
    {
        return status;
    }

    @Override
    public String getMessage()
    {
        return message;
    }

    @Override
    public void setMessage(String message)
    {
        this.message = message;        
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    // status is only changed through setStatus
    @Override
    public void setCode(int status)
    {

    }

    /**
     * The success code 0 equals the default of status, so a reply without a status key reads as
     * success through getCode.
     */
    @Override
    public int getSuccessCode()
    {
        return DEFAULT_STATUS;
    }
}
