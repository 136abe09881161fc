/*
 * Gson model of a full-screen creative list reply: a status, a message and a list of FullScreenAd
 * under "data". Each FullScreenAd holds a CreativeInfo under "g0" and a free-form element. Most
 * CreativeInfo accessors do not read the field their name suggests, so callers must go by the
 * field each one touches.
 */
package com.quavivik.dsp.ad.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FullScreenResponse {
    @SerializedName("status")
    private int status;
    /**
     * The list starts empty. Gson builds this class through its no-argument constructor, so a
     * reply without a data key keeps the empty list rather than null.
     */
    @SerializedName("data")
    private List<FullScreenAd> adList = new ArrayList<FullScreenAd>();
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<FullScreenAd> getAdList() {
        return adList;
    }

    public void setAdList(List<FullScreenAd> adList) {
        this.adList = adList;
    }

    public static class FullScreenAd {
        @SerializedName("g0")
        private CreativeInfo creative;

        /**
         * Declared as Object, so Gson fills it with generic maps, lists, strings, doubles or
         * booleans to match whatever shape the JSON has.
         */
        @SerializedName("element")
        private Object element;




        public Object getElement() {
            return element;
        }

        public void setElement(Object element) {
            this.element = element;
        }

        public CreativeInfo getCreative() {
            return creative;
        }

        public void setCreative(CreativeInfo creative) {
            this.creative = creative;
        }

        public static class AdMaterial {
            @SerializedName("img")
            private String imageUrl;
            @SerializedName("click_url")
            private String clickUrl;
            @SerializedName("title")
            private String title;
            @SerializedName("price")
            private String price;

            public String getClickUrl() {
                return clickUrl;
            }

            public void setClickUrl(String clickUrl) {
                this.clickUrl = clickUrl;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }


        /**
         * The width, height, duration and priority accessors read their own fields. Each of the
         * other accessors reads a different field, as noted at each getter below.
         */
        public static class CreativeInfo {
            @SerializedName("d0")
            private int displayType;

            @SerializedName("d1")
            private int slotId;

            @SerializedName("d2")
            private int campaignId;

            @SerializedName("dq")
            private String advertiserId;

            @SerializedName("g1")
            private int width;

            @SerializedName("g2")
            private int height;

            @SerializedName("g3")
            private int duration;

            @SerializedName("g4")
            private int priority;

            @SerializedName("dz")
            private int creativeType;

            @SerializedName("d10")
            private int adId;

            /**
             * Reads and writes creativeType, key "dz", not displayType.
             */
            public int getDisplayType() {
                return creativeType;
            }

            public void setDisplayType(int creativeType) {
                this.creativeType = creativeType;
            }

            /**
             * Reads and writes displayType, key "d0". For example, JSON with d0 set to 3 and d1
             * set to 7 gives getSlotId() 3 and getAdId() 7.
             */
            public int getSlotId() {
                return displayType;
            }

            public void setSlotId(int displayType) {
                this.displayType = displayType;
            }

            /**
             * Reads and writes slotId, key "d1".
             */
            public int getAdId() {
                return slotId;
            }

            public void setAdId(int slotId) {
                this.slotId = slotId;
            }

            /**
             * Reads and writes adId, key "d10".
             */
            public int getCampaignId() {
                return adId;
            }

            public void setCampaignId(int adId) {
                this.adId = adId;
            }

            /**
             * Reads and writes campaignId, key "d2".
             */
            public int getAdvertiserId() {
                return campaignId;
            }

            public void setAdvertiserId(int campaignId) {
                this.campaignId = campaignId;
            }

            /**
             * Reads and writes advertiserId, key "dq". That field is a String, so this returns
             * text while every other getter here returns an int.
             */
            public String getCreativeType() {
                return advertiserId;
            }

            public void setCreativeType(String advertiserId) {
                this.advertiserId = advertiserId;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getWidth() {
                return width;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public int getHeight() {
                return height;
            }

            public void setPriority(int priority) {
                this.priority = priority;
            }

            public int getPriority() {
                return priority;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public int getDuration() {
                return duration;
            }
        }
    }
}
