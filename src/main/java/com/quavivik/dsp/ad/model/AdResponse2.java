/*
 * Holds an ad request's parsed reply in a shape Gson can fill. The top level keeps status and
 * message. AdResponseData under "data" carries the request details and a list of AdResponseItem
 * entries. Code working on the base model reads the status through getCode, while the error code
 * stays fixed.
 */
package com.quavivik.dsp.ad.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.webapi.BaseApiModel;

import java.io.Serializable;
import java.util.List;

/**
 * 广告接口返回数据实体类
 */
@Keep
public class AdResponse2 extends BaseApiModel implements Serializable{
    /**
     * Returned by getErrorCode whatever the reply holds, because this model stores no separate
     * error code.
     */
    private static final int CODE_DEFAULT = 0;

    @SerializedName("data")
    private AdResponseData data;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private int status;

    public AdResponseData getData() {
        return data;
    }

    public void setData(AdResponseData data) {
        this.data = data;
    }

    /**
     * The JSON "status" number doubles as the code the base model reports, so callers checking
     * getCode see the server status.
     */
    @Override
    public int getCode() {
        return status;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String msg) {
        message = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Ignores its argument, so getErrorCode keeps returning CODE_DEFAULT after any call here.
     */
    @Override
    public void setErrorCode(int code) {
        //do nothing
    }

    @Override
    public int getErrorCode() {
        return CODE_DEFAULT;
    }

    /**
     * No field here has an initializer, so a key absent from the JSON leaves the strings and the
     * list null and sid at zero. Callers must check items before looping over it.
     */
    public static class AdResponseData {

        @SerializedName("bf")
        private String extraInfo;

        @SerializedName("b2")
        private int sid;

        @SerializedName("b3")
        private String reqId;

        @SerializedName("d7")
        private List<AdResponseItem> items;

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public String getReqId() {
            return reqId;
        }

        public void setReqId(String reqId) {
            this.reqId = reqId;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }

        public List<AdResponseItem> getItems() {
            return items;
        }

        public void setItems(List<AdResponseItem> items) {
            this.items = items;
        }

        /**
         * A field whose key is missing from the JSON stays zero or null. Width and height are
         * stored as plain ints, exactly as sent.
         */
        public static class AdResponseItem {

            @SerializedName("d0")
            private int type;
            @SerializedName("d1")
            private int width;
            @SerializedName("d2")
            private int height;
            @SerializedName("d9")
            private String url;


            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

        }
    }
}
