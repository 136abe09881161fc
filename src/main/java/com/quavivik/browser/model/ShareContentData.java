/*
 * Holds the share content sent from script as a JsRequest. Gson fills the fields from the JSON
 * keys in the annotations, and the getters and setters only read and replace them. Every field is
 * a String and stays null when its key is absent.
 */
package com.quavivik.browser.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.hybrid.JsRequest;

public class ShareContentData implements JsRequest {

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("link")
    private String link;

    @SerializedName("imageUrl")
    private String imageUrl;

    /**
     * extraData is kept as the raw string received; any structure inside it is not parsed here.
     */
    @SerializedName("extraData")
    private String extraData;

    @SerializedName("platform")
    private String platform;

    /**
     * The JSON keys here differ from the field names, for example miniProgram_UserName for
     * miniProgramUserName. Renaming the field is harmless, but the annotation value must match
     * what the script sends.
     */
    @SerializedName("miniProgram_UserName")
    private String miniProgramUserName;

    @SerializedName("miniProgram_Path")
    private String miniProgramPath;

    /**
     * The JSON key is webviewUrl with a lower-case v, while the field and its accessors use
     * webViewUrl.
     */
    @SerializedName("webviewUrl")
    private String webViewUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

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

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getMiniProgramUserName() {
        return miniProgramUserName;
    }

    public void setMiniProgramUserName(String miniProgramUserName) {
        this.miniProgramUserName = miniProgramUserName;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public void setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }
}
