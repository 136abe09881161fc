/*
 * Builds a fresh ClientData: field 0 is the app key, 1 device id, 2 unique id, 3 session id, 4 to
 * 9 channel, app version, OS version, brand, model and network type, 10 screen size, 11 build
 * time, 12 platform.
 */
package com.quavivik.journalbi.journal.payload2;

import android.content.Context;

import com.quavivik.bisdk.api.model.ClientData;
import com.quavivik.journalbi.journal.helper.DeviceInfo;
import com.quavivik.journalbi.journal.helper.SessionManager;

/**
 * 客户端公共信息
 */
public class BiDataFactory {

    public static ClientData buildBiData(Context context, String appKey) {
        ClientData data = new ClientData();
        data.setClientField0(appKey);
        data.setClientField1(DeviceInfo.getDeviceId(context));
        data.setClientField2(DeviceInfo.getUniqueId(context));
        data.setClientField3(SessionManager.getInstance().getSessionId(context));
        data.setClientField4(DeviceInfo.getChannel(context));
        data.setClientField5(DeviceInfo.getAppVersion(context));
        data.setClientField6(DeviceInfo.getOsVersion());
        data.setClientField7(DeviceInfo.getBrand());
        data.setClientField8(DeviceInfo.getModel());
        data.setClientField9(DeviceInfo.getNetworkType(context));
        data.setClientField10(DeviceInfo.getScreenSize().toString());
        // Taken at build time, so each call gets a new timestamp.
        data.setClientField11(System.currentTimeMillis());
        data.setClientField12(DeviceInfo.getPlatform());
        return data;
    }
}
