/*
 * Holds a push message parsed from JSON under the keys named on each field, and turns it into the
 * message box's Message through toMessage. Numeric fields start at 0 and text fields at null, so
 * when the object is built through its no-argument constructor, keys missing from the JSON leave
 * those defaults in place.
 */
package com.quavivik.browser.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.msgbox.domain.Message;

import java.sql.Timestamp;

/**
 * Description: 消息体
 */
public class PushMessage implements JsRequest {

    @SerializedName("typeId")
    private int typeId = 0;

    @SerializedName("userId")
    private long userId = 0;

    /**
     * msgId is an int while userId is a long, so a JSON msgId beyond the int range cannot be read
     * into this field.
     */
    @SerializedName("msgId")
    private int msgId = 0;

    @SerializedName("title")
    private String title = null;

    @SerializedName("description")
    private String description = null;

    @SerializedName("scheme")
    private String scheme = null;

    @SerializedName("imageUrl")
    private String imageUrl = null;

    @SerializedName("content")
    private String content = null;

    @SerializedName("expiredTime")
    private long expiredTime = 0;


    /**
     * Builds a new Message on each call. userId and title go to the constructor and the other
     * fields go through setters. expiredTime is read as milliseconds since the epoch, so the
     * default 0 becomes a Timestamp at the epoch itself, and 5000 becomes five seconds after it.
     */
    public Message toMessage(){
        Message msg = new Message(userId,title);
        msg.setMessageId(msgId);
        msg.setTypeId(typeId);
        msg.setDescription(description);
        msg.setScheme(scheme);
        msg.setImageUrl(imageUrl);
        msg.setContent(content);
        msg.setExpiredTime(new Timestamp(expiredTime));
        return msg;
    }

    /**
     * 获取消息类型id
     */
    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /**
     * 获取用户Id
     */
    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * 获取消息id
     */
    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    /**
     * 获取消息标题
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取消息描述
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 获取消息跳转scheme
     */
    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * 获取消息图片
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 获取消息内容
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 获取消息过期时间 (单位毫秒)
     */
    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

}
