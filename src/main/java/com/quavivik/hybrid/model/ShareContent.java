/*
 * Gson-mapped request carrying six optional strings: title and a separate shareTitle, description,
 * link, imageUrl and state, each read from the JSON key of the same name. Every field is null when
 * its key is absent. Nothing here chooses between title and shareTitle, so that choice is left to
 * whoever reads the object.
 */
package com.quavivik.hybrid.model;

import com.google.gson.annotations.SerializedName;
import com.quavivik.hybrid.JsRequest;

public class ShareContent implements JsRequest {
    @SerializedName("title")
    private String title;

    @SerializedName("shareTitle")
    private String shareTitle;

    @SerializedName("description")
    private String description;

    @SerializedName("link")
    private String link;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("state")
    private String state;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
