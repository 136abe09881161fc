/*
 * Gson model for the splash-download response: an envelope of status, message and a SplashData
 * body. The body gives a type, a path, an md5 string and a list of SplashItem entries, each with a
 * priority, a width, a height and a url. The BaseApiModel overrides read the code from the status
 * field and report 0 as the success code, so a status of 0 matches the success code.
 */
package com.quavivik.dsp.api.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.webapi.BaseApiModel;

import java.io.Serializable;
import java.util.List;

@Keep
public class DSPSplashDownloadEntity extends BaseApiModel implements Serializable {
    /**
     * Returned by getSuccessCode; a parsed status of 0 is therefore equal to the success code.
     */
    private static final int STATUS_OK = 0;
    @SerializedName("data")
    private SplashData  data;
    @SerializedName("message")
    private String      message;
    @SerializedName("status")
    private int         status;

    public SplashData getData() {
        return data;
    }

    public void setData(SplashData data) {
        this.data = data;
    }

    /**
     * The code is the JSON status field itself, so setStatus is what changes the value returned
     * here.
     */
    @Override
    public int getCode() {
        return status;
    }

    @Override
    public void setCode(int code) {

    }

    @Override
    public int getSuccessCode() {
        return STATUS_OK;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 闪屏下载数据
     */
    public static class SplashData {
        /**
         * Each field is bound to a short JSON key such as b2, so parsing depends on the annotation
         * string and not on the Java field name.
         */
        @SerializedName("b2")
        private int type;
        @SerializedName("b3")
        private String path;
        @SerializedName("bf")
        private String md5;
        @SerializedName("d7")
        private List<SplashItem> items;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public List<SplashItem> getItems() {
            return items;
        }

        public void setItems(List<SplashItem> items) {
            this.items = items;
        }

        /**
         * One element of the d7 array. Gson fills it from keys d0, d1, d2 and d9; a key absent
         * from the JSON leaves the int at 0 and the url at null.
         */
        public static class SplashItem {
            @SerializedName("d0")
            private int priority;
            @SerializedName("d1")
            private int width;
            @SerializedName("d2")
            private int height;
            @SerializedName("d9")
            private String url;

            public int getPriority() {
                return priority;
            }

            public void setPriority(int priority) {
                this.priority = priority;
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
