/*
 * Common part of every log entry: readable setters map onto the numbered ClientData fields, and an
 * extras object is serialized under ext. setClient copies all thirteen client fields, 0 to 12,
 * from one ClientData, so a record built by BiDataFactory can be stamped onto any log type.
 */
package com.quavivik.journalbi.journal.payload.entry;

import com.google.gson.annotations.SerializedName;
import com.quavivik.bisdk.api.model.ClientData;
import com.quavivik.bisdk.api.model.ExtraData;

/**
 * 各类日志的公共部分：客户端信息 c0..cc（c0 为 appKey）及附加数据
 */
public class BaseInfo extends ClientData {

    @SerializedName("ext")
    private ExtraData extras;

    /**
     * The app key lives in field 0, which subclasses also expose under other names.
     */
    public String readAppKey() {
        return getClientField0();
    }

    public void writeAppKey(String appKey) {
        setClientField0(appKey);
    }

    public void setDeviceId(String deviceId) {
        setClientField1(deviceId);
    }

    public void setUniqueId(String uniqueId) {
        setClientField2(uniqueId);
    }

    public void setSessionId(String sessionId) {
        setClientField3(sessionId);
    }

    public void setScreenSize(String screenSize) {
        setClientField10(screenSize);
    }

    public void setTimestamp(long timestamp) {
        setClientField11(timestamp);
    }

    public void setExtras(ExtraData extras) {
        this.extras = extras;
    }

    /**
     * 复制客户端信息
     */
    public void setClient(ClientData c) {
        // Fields with a named setter go through it, the rest through the numbered setter; either
        // way field n is copied to field n.
        writeAppKey(c.getClientField0());
        setDeviceId(c.getClientField1());
        setUniqueId(c.getClientField2());
        setSessionId(c.getClientField3());
        setClientField4(c.getClientField4());
        setClientField5(c.getClientField5());
        setClientField6(c.getClientField6());
        setClientField7(c.getClientField7());
        setClientField8(c.getClientField8());
        setClientField9(c.getClientField9());
        setScreenSize(c.getClientField10());
        setTimestamp(c.getClientField11());
        setClientField12(c.getClientField12());
    }
}
