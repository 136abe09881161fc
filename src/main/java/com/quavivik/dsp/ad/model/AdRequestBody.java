package com.quavivik.dsp.ad.model;

import com.google.gson.annotations.SerializedName;

public class AdRequestBody {
    @SerializedName("be")
    private String appVersion;
    @SerializedName("bf")
    private String channelId;
    /**
     * Primitive fields are never null; unset, they carry 0. A platform, timestamp or coordinate of
     * 0 therefore cannot be told apart from "not set".
     */
    @SerializedName("mt")
    private int platform;

    @SerializedName("b1")
    private String deviceId;
    /**
     * timestamp ("b4") and sendTime ("bt") are separate keys; setting one does not fill the other.
     */
    @SerializedName("b4")
    private long timestamp;
    @SerializedName("bg")
    private String osVersion;
    @SerializedName("bh")
    private String model;
    @SerializedName("bi")
    private String networkType;
    @SerializedName("bm")
    private String brand;
    @SerializedName("bn")
    private String carrier;
    /**
     * latitude and longitude default to 0.0, which is also a valid position.
     */
    @SerializedName("bo")
    private double latitude;
    @SerializedName("bp")
    private double longitude;
    @SerializedName("bq")
    private String city;
    @SerializedName("br")
    private String province;
    @SerializedName("bs")
    private String country;
    @SerializedName("bt")
    private long sendTime;
    @SerializedName("bw")
    private String userAgent;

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

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public String getAppVersion()
    {
        return appVersion;
    }

    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
    }

    public String getChannelId()
    {
        return channelId;
    }

    public void setChannelId(String channelId)
    {
        this.channelId = channelId;
    }

    public String getOsVersion()
    {
        return osVersion;
    }

    public void setOsVersion(String osVersion)
    {
        this.osVersion = osVersion;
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

    public String getBrand()
    {
        return brand;
    }

    public void setBrand(String brand)
    {
        this.brand = brand;
    }

    public String getCarrier()
    {
        return carrier;
    }

    public void setCarrier(String carrier)
    {
        this.carrier = carrier;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getProvince()
    {
        return province;
    }

    public void setProvince(String province)
    {
        this.province = province;
    }

    public String getCountry()
    {
        return country;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public long getSendTime()
    {
        return sendTime;
    }

    public void setSendTime(long sendTime)
    {
        this.sendTime = sendTime;
    }

    public String getUserAgent()
    {
        return userAgent;
    }

    public void setUserAgent(String userAgent)
    {
        this.userAgent = userAgent;
    }
}
