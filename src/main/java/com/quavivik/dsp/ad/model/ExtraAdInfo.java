package com.quavivik.dsp.ad.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson walks the superclass fields too. None of these keys may repeat a key declared in
 * AdRequestBody, or Gson rejects the class. Here "b2" and "b3" hold the slot id and the request
 * id.
 */
public class ExtraAdInfo extends AdRequestBody {
    @SerializedName("b2")
    private String slotId;
    @SerializedName("b3")
    private String requestId;
    @SerializedName("bj")
    private String carrier;
    @SerializedName("bl")
    private String macAddress;
    @SerializedName("bx")
    private String extra;

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
