/*
 * Plain Gson model of the device, app and location fields that ad request bodies carry, each
 * mapped to a short JSON key by SerializedName. Setters store values as given, with no checks, and
 * AdBatch extends this class.
 */
package com.quavivik.dsp.ad.model;

import com.google.gson.annotations.SerializedName;

public class AdRequestBody {
    /**
     * be and bf are the same keys that fetchFullScreenCreatives sends as params for screen size
     * and app id, so those two values travel under one name in both request styles.
     */
    @SerializedName("be")
    private String resolution;
    @SerializedName("bf")
    private String appId;
    /**
     * Primitive fields are never null; unset, they carry 0. A platform, user id or coordinate of
     * 0 therefore cannot be told apart from "not set".
     */
    @SerializedName("mt")
    private int platform;

    /**
     * Object fields such as deviceId, brand and model stay null until set, unlike the primitive
     * fields.
     */
    @SerializedName("b1")
    private String deviceId;
    /**
     * userId is a long, so values above the int range fit without truncation.
     */
    @SerializedName("b4")
    private long userId;
    @SerializedName("bg")
    private String brand;
    @SerializedName("bh")
    private String model;
    @SerializedName("bi")
    private String networkType;
    @SerializedName("bm")
    private String ipAddress;
    @SerializedName("bn")
    private String appVersion;
    /**
     * longitude and latitude default to 0.0, which is also a valid position.
     */
    @SerializedName("bo")
    private double longitude;
    @SerializedName("bp")
    private double latitude;
    @SerializedName("bq")
    private String channel;
    @SerializedName("br")
    private String osVersion;
    @SerializedName("bs")
    private String os;
    /**
     * sendTime is a long with no unit fixed here, and the setter stores whatever the caller
     * passes, 0 included.
     */
    @SerializedName("bt")
    private long sendTime;
    /**
     * adSize is free text; nothing in this class parses or checks its format.
     */
    @SerializedName("bw")
    private String adSize;

    public int getPlatform()
    {
        return platform;
    }

    public void setPlatform(int platform)
    {
        this.platform = platform;
    }

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public long getUserId()
    {
        return userId;
    }

    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    public String getResolution()
    {
        return resolution;
    }

    public void setResolution(String resolution)
    {
        this.resolution = resolution;
    }

    public String getAppId()
    {
        return appId;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public String getBrand()
    {
        return brand;
    }

    public void setBrand(String brand)
    {
        this.brand = brand;
    }

    public String getModel()
    {
        return model;
    }

    public void setModel(String model)
    {
        this.model = model;
    }

    public String getNetworkType()
    {
        return networkType;
    }

    public void setNetworkType(String networkType)
    {
        this.networkType = networkType;
    }

    public String getIpAddress()
    {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public String getAppVersion()
    {
        return appVersion;
    }

    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public String getChannel()
    {
        return channel;
    }

    public void setChannel(String channel)
    {
        this.channel = channel;
    }

    public String getOsVersion()
    {
        return osVersion;
    }

    public void setOsVersion(String osVersion)
    {
        this.osVersion = osVersion;
    }

    public String getOs()
    {
        return os;
    }

    public void setOs(String os)
    {
        this.os = os;
    }

    public long getSendTime()
    {
        return sendTime;
    }

    public void setSendTime(long sendTime)
    {
        this.sendTime = sendTime;
    }

    public String getAdSize()
    {
        return adSize;
    }

    public void setAdSize(String adSize)
    {
        this.adSize = adSize;
    }
}
