/*
 * Combines the privacy switches with an upload policy code and extra JSON text, all mapped by
 * Gson.
 */
package com.quavivik.privacy.settings;

import com.google.gson.annotations.SerializedName;
import com.quavivik.privacy.config.UploadPolicy;

import java.io.Serializable;

public class PrivacySettings implements Serializable {

    @SerializedName("privacy")
    public PrivacyPermissions privacy;

    @SerializedName("uploadPolicy")
    public int uploadPolicy;

    @SerializedName("extJSON")
    public String extJSON;

    /**
     * Defaults are all permissions on, the code for WIFI_REAL_TIME_CELLULAR_30S, and empty extra
     * JSON.
     */
    public PrivacySettings() {
        privacy = new PrivacyPermissions();
        uploadPolicy = UploadPolicy.WIFI_REAL_TIME_CELLULAR_30S.getValue();
        extJSON = "";
    }

    /**
     * Converts the stored int code back to the enum with fromValue.
     */
    public UploadPolicy getUploadPolicy() {
        return UploadPolicy.fromValue(uploadPolicy);
    }

}
