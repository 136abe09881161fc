/*
 * A set of per-category privacy switches, each mapped by Gson to the JSON key named in its
 * annotation. Java field names can therefore change without changing the JSON. Every switch
 * defaults to true, so a new instance, or JSON that leaves out a key, allows that category.
 */
package com.quavivik.privacy.settings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrivacyPermissions implements Serializable {
    @SerializedName("location")
    public boolean location = true;

    @SerializedName("mac_address")
    public boolean macAddress = true;

    @SerializedName("sim")
    public boolean sim = true;

    @SerializedName("sensors")
    public boolean sensors = true;

    @SerializedName("contacts")
    public boolean contacts = true;

    @SerializedName("microphone")
    public boolean microphone = true;

    @SerializedName("calendar")
    public boolean calendar = true;

    @SerializedName("camera")
    public boolean camera = true;

    @SerializedName("phone")
    public boolean phone = true;

    @SerializedName("sms")
    public boolean sms = true;

    @SerializedName("hardware_ids")
    public boolean hardwareIds = true;

    @SerializedName("ip")
    public boolean ip = true;

    @SerializedName("logs")
    public boolean logs = true;

    @SerializedName("apps")
    public boolean apps = true;

    @SerializedName("key_records")
    public boolean keyRecords = true;

    @SerializedName("health")
    public boolean health = true;
}
