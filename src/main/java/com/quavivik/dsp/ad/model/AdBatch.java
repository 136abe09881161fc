/*
 * Gson request body for the sideshow call. It inherits the device and app fields of AdRequestBody
 * and adds a group id under "by" and a list of AdItem under "ax", each item carrying a creative
 * id, a request id and a landing URL under short keys.
 */
package com.quavivik.dsp.ad.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdBatch extends AdRequestBody
{
    public static class AdItem
    {
        /**
         * The key b2 is also what fetchFullScreenCreatives sends for the slot id, so the same code
         * names different values in the two requests.
         */
        @SerializedName("b2")
        private String creativeId;

        @SerializedName("b3")
        private String requestId;

        @SerializedName("bx")
        private String landingUrl;

        public String getCreativeId()
        {
            return creativeId;
        }

        public void setCreativeId(String creativeId)
        {
            this.creativeId = creativeId;
        }

        public String getRequestId()
        {
            return requestId;
        }

        public void setRequestId(String requestId)
        {
            this.requestId = requestId;
        }

        public String getLandingUrl()
        {
            return landingUrl;
        }

        public void setLandingUrl(String landingUrl)
        {
            this.landingUrl = landingUrl;
        }
    }

    @SerializedName("by")
    private String groupId;

    @SerializedName("ax")
    private List<AdItem> ads;

    public String getGroupId()
    {
        return groupId;
    }

    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }

    public List<AdItem> getAds()
    {
        return ads;
    }

    public void setAds(List<AdItem> ads)
    {
        this.ads = ads;
    }
}
