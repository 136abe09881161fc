/*
 * Holds link share data from script as a JsRequest, filled by Gson from the annotated JSON keys.
 * Each field is a String left null when its key is missing, and the accessors add no checks.
 */
package com.quavivik.browser.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.hybrid.JsRequest;

/**
 * 分享结构体
 */
public class ShareLinkData implements JsRequest {

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("link")
    private String link;

    /**
     * userName and path use the same plain keys as their fields, unlike ShareContentData, which
     * reads its mini program values from miniProgram_UserName and miniProgram_Path.
     */
    @SerializedName("userName")
    private String userName;

    @SerializedName("path")
    private String path;

    @SerializedName("imageUrl")
    private String imageUrl;

    /**
     * extraData is stored as the raw string received, without parsing.
     */
    @SerializedName("extraData")
    private String extraData;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
