/*
 * Sends one page-keyed event, with params copied into ExtraData, through BiSdkApi's client;
 * without a client nothing is sent.
 */
package com.quavivik.framework.bi;

import com.quavivik.bisdk.api.BiApi;
import com.quavivik.bisdk.api.BiSdkApi;
import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.ExtraData;
import com.quavivik.framework.app.AppContext;

import java.util.HashMap;

/**
 * 页面事件统计
 */
public class BIAgent {

    private static final BIAgent INSTANCE = new BIAgent();

    public static BIAgent getInstance() {
        return INSTANCE;
    }

    public void onEvent(String page, String eventId, HashMap<String, String> params) {
        BiApi client = BiSdkApi.getInstance().getClient();
        if (client != null) {
            ExtraData data = new ExtraData();
            data.putAll(params);
            // The context comes from AppContext, so AppContext.init must have run first.
            client.onEvent(AppContext.getInstance().getContext(), new BIData.EventBuilder(page, eventId).withEventData(data).build());
        }
    }
}
