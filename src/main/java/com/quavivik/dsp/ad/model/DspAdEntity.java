/*
 * Models a served ad as Gson parses it. The top level keeps status and message, and Data under
 * "data" holds the Ad with its tracking records, images, texts and bound apps, plus a free-form
 * creative and a template string. Nested objects and lists start out created, so a reply that
 * leaves out a key still yields empty values rather than null, but an explicit JSON null replaces
 * them. getCode reports status, the error code stays fixed, and each class here implements
 * Serializable.
 */
package com.quavivik.dsp.ad.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quavivik.restvolley.webapi.BaseApiModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class DspAdEntity extends BaseApiModel implements Serializable {
    /**
     * Status values that callers compare with getStatus or getCode; the class itself only stores
     * the number.
     */
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILURE = 2;
    /**
     * Returned by getErrorCode for every instance, since no error code is stored.
     */
    private static final int CODE_DEFAULT = 0;

    /**
     * Starts as an empty Data, so getData is not null after parsing a reply that lacks "data". An
     * explicit "data": null in the JSON, or setData(null), still leaves it null.
     */
    @SerializedName("data")
    private Data data = new Data();
    @SerializedName("message")
    private String message;
    /**
     * Holds the server status number. getCode returns the same value, so STATUS_SUCCESS and
     * STATUS_FAILURE can be checked through either getter.
     */
    @SerializedName("status")
    private int status;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Lets code that works on BaseApiModel read the server status without knowing this type.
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

    /**
     * Does nothing, so a code set through the base type is dropped and getErrorCode still gives
     * CODE_DEFAULT.
     */
    @Override
    public void setErrorCode(int code) {
        // do nothing
    }

    @Override
    public int getErrorCode() {
        return CODE_DEFAULT;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Nests data's toString, which in turn prints ad, its lists and creative, so one call dumps
     * the whole tree. Message is wrapped in quotes, so a null message prints as 'null'.
     */
    @Override
    public String toString() {
        return "DSPAdEntity{" +
                "data=" + data +
                ", message='" + message + '\'' +
                ", status=" + status +
                '}';
    }

    /**
     * Holds the three parts found under "data". Ad and template start non-null, while creative
     * stays null until the JSON supplies it.
     */
    public static class Data implements Serializable {
        @SerializedName("ad")
        private Ad ad = new Ad();
        /**
         * Declared as Object, so with default Gson settings the value type follows the JSON shape:
         * an object becomes a map, an array a list, a number a Double and text a String. Java
         * serialization of the entity works only if that value is itself serializable.
         */
        @SerializedName("creative")
        private Object creative;
        /**
         * Starts as an empty string, so a reply without "template" gives "" from getTemplate
         * rather than null.
         */
        @SerializedName("template")
        private String template = "";

        public Ad getAd() {
            return ad;
        }

        public void setAd(Ad ad) {
            this.ad = ad;
        }

        public Object getCreative() {
            return creative;
        }

        /**
         * Accepts only a List, although the field and the getter use Object. Values set here are
         * therefore lists, while parsed data may hold any JSON shape.
         */
        public void setCreative(List<Object> creative) {
            this.creative = creative;
        }

        public String getTemplate() {
            return template;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        /**
         * Prints ad through Ad.toString and creative through the type Gson chose for it, so a
         * parsed map or list shows its entries.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "mAd=" + ad +
                    ", mCreative=" + creative +
                    ", mTemplate='" + template + '\'' +
                    '}';
        }

        /**
         * Carries one ad's size, playback and click settings, together with its tracking, image,
         * text and bound-app lists. The four lists start empty, so a missing key gives an empty
         * list, while the other strings stay null and the numbers zero.
         */
        public static class Ad implements Serializable {
            @SerializedName("b2")
            private int sid;
            @SerializedName("b3")
            private String reqId;
            /**
             * Declared as ArrayList rather than List, and the getter and setter use the same type,
             * so callers can rely on ArrayList methods. Gson builds an ArrayList for this field
             * when parsing.
             */
            @SerializedName("g0")
            private ArrayList<AdInfo> adInfoList = new ArrayList<>();
            /**
             * A primitive boolean, so an absent "d3" reads as false and cannot be told apart from
             * an explicit false.
             */
            @SerializedName("d3")
            private boolean isDefault;
            @SerializedName("d4")
            private int aType;
            @SerializedName("d5")
            private int height;
            @SerializedName("d6")
            private int width;
            @SerializedName("dg")
            private int click;
            @SerializedName("dh")
            private String targetUrl;
            /**
             * playPos, playMode, stopMode, stopPos and closePos, like the other ints here, stay 0
             * when their keys are absent. So 0 cannot be told apart from a missing value, and the
             * class stores each value as given with no range check.
             */
            @SerializedName("di")
            private int playPos;
            @SerializedName("dj")
            private int playMode;
            @SerializedName("dk")
            private int stopMode;
            @SerializedName("dl")
            private int stopPos;
            @SerializedName("dm")
            private int closePos;
            @SerializedName("dn")
            private int cType;
            @SerializedName("dv")
            private int time;
            /**
             * Kept as the raw text from "dp"; nothing here parses it into a color value.
             */
            @SerializedName("dp")
            private String color;
            @SerializedName("d7")
            private List<ImageItem> imgList = new ArrayList<>();
            @SerializedName("da")
            private List<TextItem> textList = new ArrayList<>();
            @SerializedName("dx")
            private String templateCode;
            @SerializedName("e0")
            private String adType;
            @SerializedName("h2")
            private List<BindInstallAppInfo> bindInstallList =new ArrayList<>();

            public List<BindInstallAppInfo> getBindInstallList() {
                return bindInstallList;
            }

            /**
             * Like every setter here, this replaces the whole reference. Passing null makes the
             * getter return null, undoing the empty default. Gson fills fields by reflection and
             * calls no setters, so parsing never passes through these methods.
             */
            public void setBindInstallList(List<BindInstallAppInfo> bindInstallList) {
                this.bindInstallList = bindInstallList;
            }

            public String getTemplateCode() {
                return templateCode;
            }

            public void setTemplateCode(String templateCode) {
                this.templateCode = templateCode;
            }

            public String getAdType() {
                return adType;
            }

            public void setAdType(String adType) {
                this.adType = adType;
            }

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

            /**
             * Returns the live list, not a copy, so changes made through it show up in this Ad and
             * in its toString.
             */
            public ArrayList<AdInfo> getAdInfoList() {
                return adInfoList;
            }

            public void setAdInfoList(ArrayList<AdInfo> adInfoList) {
                this.adInfoList = adInfoList;
            }

            public boolean isDefault() {
                return isDefault;
            }

            public void setDefault(boolean aDefault) {
                isDefault = aDefault;
            }

            public int getAType() {
                return aType;
            }

            public void setAType(int aType) {
                this.aType = aType;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getClick() {
                return click;
            }

            public void setClick(int click) {
                this.click = click;
            }

            public String getTargetUrl() {
                return targetUrl;
            }

            public void setTargetUrl(String targetUrl) {
                this.targetUrl = targetUrl;
            }

            public int getPlayPos() {
                return playPos;
            }

            public void setPlayPos(int playPos) {
                this.playPos = playPos;
            }

            public int getPlayMode() {
                return playMode;
            }

            public void setPlayMode(int playMode) {
                this.playMode = playMode;
            }

            public int getStopMode() {
                return stopMode;
            }

            public void setStopMode(int stopMode) {
                this.stopMode = stopMode;
            }

            public int getStopPos() {
                return stopPos;
            }

            public void setStopPos(int stopPos) {
                this.stopPos = stopPos;
            }

            public int getClosePos() {
                return closePos;
            }

            public void setClosePos(int closePos) {
                this.closePos = closePos;
            }

            public int getCType() {
                return cType;
            }

            public void setCType(int cType) {
                this.cType = cType;
            }

            public int getTime() {
                return time;
            }

            public void setTime(int time) {
                this.time = time;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public List<ImageItem> getImgList() {
                return imgList;
            }

            public void setImgList(List<ImageItem> imgList) {
                this.imgList = imgList;
            }

            public List<TextItem> getTextList() {
                return textList;
            }

            public void setTextList(List<TextItem> textList) {
                this.textList = textList;
            }

            /**
             * Quotes the string fields, so a null reqId prints as 'null'. Each list prints through
             * its items' own toString, for example imgList as [ImgListBean{...}, ...].
             */
            @Override
            public String toString() {
                return "AD{" +
                        "sid=" + sid +
                        ", reqID='" + reqId + '\'' +
                        ", adInfoList=" + adInfoList +
                        ", isDefault=" + isDefault +
                        ", aType=" + aType +
                        ", height=" + height +
                        ", width=" + width +
                        ", click=" + click +
                        ", targetUrl='" + targetUrl + '\'' +
                        ", playPos=" + playPos +
                        ", playMode=" + playMode +
                        ", stopMode=" + stopMode +
                        ", stopPos=" + stopPos +
                        ", closePos=" + closePos +
                        ", cType=" + cType +
                        ", time=" + time +
                        ", color='" + color + '\'' +
                        ", imgList=" + imgList +
                        ", textList=" + textList +
                        ", templateCode='" + templateCode + '\'' +
                        ", adType='" + adType + '\'' +
                        '}';
            }

            /**
             * One tracking record of the ad. The ids are long, so values beyond int range in the
             * JSON are kept without overflow.
             */
            public static class AdInfo implements Serializable {
                @SerializedName("d0")
                private long activityId;
                @SerializedName("d1")
                private long strategyId;
                @SerializedName("d2")
                private long creativeId;
                /**
                 * Kept as text exactly as sent; no number is parsed from it here, so the server's
                 * formatting is preserved.
                 */
                @SerializedName("dq")
                private String cost;
                @SerializedName("dy")
                private long creativeSettingId;
                @SerializedName("dz")
                private int strategyType;
                /**
                 * A primitive boolean, so it is false when "e1" is absent.
                 */
                @SerializedName("e1")
                private boolean isHasAngle;
                /**
                 * A boxed Integer that starts null, so an absent "e2" stays null and can be told
                 * apart from a real 0. Unboxing getAngleLocation() into an int while the field is
                 * null throws NullPointerException.
                 */
                @SerializedName("e2")
                private Integer angleLocation = null;

                public long getActivityId() {
                    return activityId;
                }

                public void setActivityId(long activityId) {
                    this.activityId = activityId;
                }

                public long getStrategyId() {
                    return strategyId;
                }

                public void setStrategyId(long strategyId) {
                    this.strategyId = strategyId;
                }

                public long getCreativeId() {
                    return creativeId;
                }

                public void setCreativeId(long creativeId) {
                    this.creativeId = creativeId;
                }

                public String getCost() {
                    return cost;
                }

                public void setCost(String cost) {
                    this.cost = cost;
                }

                public long getCreativeSettingId() {
                    return creativeSettingId;
                }

                public void setCreativeSettingId(long creativeSettingId) {
                    this.creativeSettingId = creativeSettingId;
                }

                public int getStrategyType() {
                    return strategyType;
                }

                public void setStrategyType(int strategyType) {
                    this.strategyType = strategyType;
                }

                public boolean isHasAngle() {
                    return isHasAngle;
                }

                public void setHasAngle(boolean hasAngle) {
                    isHasAngle = hasAngle;
                }

                public Integer getAngleLocation() {
                    return angleLocation;
                }

                public void setAngleLocation(Integer angleLocation) {
                    this.angleLocation = angleLocation;
                }

                /**
                 * Quotes cost and prints an absent angle location as angleLocation=null.
                 */
                @Override
                public String toString() {
                    return "ADInfo{" +
                            "activityId=" + activityId +
                            ", strategyId=" + strategyId +
                            ", creativeId=" + creativeId +
                            ", cost='" + cost + '\'' +
                            ", creativeSettingId=" + creativeSettingId +
                            ", strategyType=" + strategyType +
                            ", isHasAngle=" + isHasAngle +
                            ", angleLocation=" + angleLocation +
                            '}';
                }
            }

            /**
             * One image of the ad. resourceId uses key "d10", which TextItem and
             * BindInstallAppInfo also use for their own ids. This causes no clash, because Gson
             * needs each key to be unique only within one class and its superclasses.
             */
            public static class ImageItem implements Serializable {
                @SerializedName("d8")
                private boolean isDock;
                @SerializedName("d9")
                private String url;
                @SerializedName("d10")
                private int resourceId;

                public boolean isDock() {
                    return isDock;
                }

                public void setDock(boolean dock) {
                    isDock = dock;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public int getResourceId() {
                    return resourceId;
                }

                public void setResourceId(int resourceId) {
                    this.resourceId = resourceId;
                }

                @Override
                public String toString() {
                    return "ImgListBean{" +
                            "isDock=" + isDock +
                            ", url='" + url + '\'' +
                            ", resourceID=" + resourceId +
                            '}';
                }
            }

            /**
             * One text element with its own link. The font size and colors are kept as strings, so
             * no number or color parsing happens on load.
             */
            public static class TextItem implements Serializable {

                @SerializedName("db")
                private String hoverColor;

                @SerializedName("dc")
                private String text;

                @SerializedName("dd")
                private String fontSize;

                @SerializedName("de")
                private String fontColor;

                @SerializedName("df")
                private String targetUrl;

                /**
                 * A long read from "d10"; an absent key gives 0.
                 */
                @SerializedName("d10")
                private long textLinkStrategyId;

                @SerializedName("d11")
                private String textId;

                public long getTextLinkStrategyId() {
                    return textLinkStrategyId;
                }

                public void setTextLinkStrategyId(long textLinkStrategyId) {
                    this.textLinkStrategyId = textLinkStrategyId;
                }

                public String getTextId() {
                    return textId;
                }

                public void setTextId(String textId) {
                    this.textId = textId;
                }

                public String getHoverColor() {
                    return hoverColor;
                }

                public void setHoverColor(String hoverColor) {
                    this.hoverColor = hoverColor;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getFontSize() {
                    return fontSize;
                }

                public void setFontSize(String fontSize) {
                    this.fontSize = fontSize;
                }

                public String getFontColor() {
                    return fontColor;
                }

                public void setFontColor(String fontColor) {
                    this.fontColor = fontColor;
                }

                public String getTargetUrl() {
                    return targetUrl;
                }

                public void setTargetUrl(String targetUrl) {
                    this.targetUrl = targetUrl;
                }

                /**
                 * Prints textLinkStrategyId first, then the string fields in quotes, with null
                 * strings shown as 'null'.
                 */
                @Override
                public String toString() {
                    return "TextListBean{" +
                            "textLinkStrategyId=" + textLinkStrategyId +
                            ", hoverColor='" + hoverColor + '\'' +
                            ", text='" + text + '\'' +
                            ", fontSize='" + fontSize + '\'' +
                            ", fontColor='" + fontColor + '\'' +
                            ", targetUrl='" + targetUrl + '\'' +
                            ", textId='" + textId + '\'' +
                            '}';
                }
            }

            /**
             * One bound-app entry: content and url are strings from "hc" and "hd", and appId is a
             * long from "d10" that stays 0 when missing.
             */
            public static class BindInstallAppInfo implements Serializable {

                @SerializedName("hc")
                private String content;

                @SerializedName("hd")
                private String url;

                @SerializedName("d10")
                private long appId;

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public long getAppId() {
                    return appId;
                }

                public void setAppId(long appId) {
                    this.appId = appId;
                }

                /**
                 * Prints content and url only, so appId does not appear in this output.
                 */
                @Override
                public String toString() {
                    return "BindInstallAppInfo{" +
                            "mContent='" + content + '\'' +
                            ", mUrl='" + url + '\'' +
                            '}';
                }
            }
        }

        /**
         * Holds one ActivityElement from "g0" and an untyped element. As with Data.creative, Gson
         * picks the element's value type from the JSON shape.
         */
        public static class Creative implements Serializable {
            @SerializedName("g0")
            private ActivityElement activityElements;
            @SerializedName("element")
            private Object element;

            public ActivityElement getActivityElements() {
                return activityElements;
            }

            public void setActivityElements(ActivityElement activityElements) {
                this.activityElements = activityElements;
            }

            @Override
            public String toString() {
                return "Creative{" +
                        "mElementContents=" + element +
                        ", mActivityElements=" + activityElements +
                        '}';
            }

            /**
             * Has no fields, so Gson parsing any JSON object into it skips every key and yields an
             * empty instance.
             */
            public static class CreativeStub implements Serializable {

            }

            /**
             * Holds the ids, content details and order of one creative element. Unlike AdInfo, the
             * ids from "d0", "d1" and "d2" are ints here, so a number above 2147483647 in the JSON
             * makes Gson fail to parse rather than keep the value.
             */
            public static class ActivityElement implements Serializable {

                @SerializedName("d0")
                private int caid;
                @SerializedName("d1")
                private int stid;
                @SerializedName("d10")
                private int resourceId;
                @SerializedName("d2")
                private int cid;
                @SerializedName("dq")
                private String cost;
                @SerializedName("dz")
                private int strategyType;
                @SerializedName("g1")
                private int contentType;
                @SerializedName("g2")
                private int contentId;
                @SerializedName("g4")
                private int creativeTemplateId;
                /**
                 * Read from "g3" even though it is declared after the "g4" field. Gson matches
                 * fields by key, so field order in the class does not matter.
                 */
                @SerializedName("g3")
                private int order;

                public int getStrategyType() {
                    return strategyType;
                }

                public void setStrategyType(int strategyType) {
                    this.strategyType = strategyType;
                }

                public int getCaid() {
                    return caid;
                }

                public void setCaid(int caid) {
                    this.caid = caid;
                }

                public int getStid() {
                    return stid;
                }

                public void setStid(int stid) {
                    this.stid = stid;
                }

                public int getResourceId() {
                    return resourceId;
                }

                public void setResourceId(int resourceId) {
                    this.resourceId = resourceId;
                }

                public int getCid() {
                    return cid;
                }

                public void setCid(int cid) {
                    this.cid = cid;
                }

                public String getCost() {
                    return cost;
                }

                public void setCost(String cost) {
                    this.cost = cost;
                }

                public int getContentType() {
                    return contentType;
                }

                public void setContentType(int contentType) {
                    this.contentType = contentType;
                }

                public int getContentId() {
                    return contentId;
                }

                public void setContentId(int contentId) {
                    this.contentId = contentId;
                }

                public int getCreativeTemplateId() {
                    return creativeTemplateId;
                }

                public void setCreativeTemplateId(int creativeTemplateId) {
                    this.creativeTemplateId = creativeTemplateId;
                }

                public int getOrder() {
                    return order;
                }

                public void setOrder(int order) {
                    this.order = order;
                }

                /**
                 * Prints order before creativeTemplateId, the reverse of their field order, and
                 * quotes only cost.
                 */
                @Override
                public String toString() {
                    return "DSPActivityElement{" +
                            "mCAID=" + caid +
                            ", mSTID=" + stid +
                            ", mResourceId=" + resourceId +
                            ", mCID=" + cid +
                            ", mCost='" + cost + '\'' +
                            ", mStrategyType=" + strategyType +
                            ", mContentType=" + contentType +
                            ", mContentId=" + contentId +
                            ", mOrder=" + order +
                            ", mCreativeTemplateId=" + creativeTemplateId +
                            '}';
                }
            }
        }
    }
}
