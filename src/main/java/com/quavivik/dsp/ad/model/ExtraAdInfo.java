package com.quavivik.dsp.ad.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson walks the superclass fields too. None of these keys may repeat a key declared in
 * AdRequestBody, or Gson rejects the class. Here "b2" and "b3" hold title and description, not the
 * sid and request id they mean in response data.
 */
public class ExtraAdInfo extends AdRequestBody {
    @SerializedName("b2")
    private String title;
    @SerializedName("b3")
    private String description;
    @SerializedName("bj")
    private String iconUrl;
    @SerializedName("bl")
    private String landingUrl;
    @SerializedName("bx")
    private String packageName;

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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
