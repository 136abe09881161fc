/*
 * Sends one event with the params copied into ExtraData, using the given context both to build and
 * to send it; nothing is sent when BiSdkApi has no client.
 */
package com.quavivik.framework.analytics;

import android.content.Context;

import com.quavivik.bisdk.api.BiApi;
import com.quavivik.bisdk.api.BiSdkApi;
import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.ExtraData;

import java.util.Map;

/**
 * 事件统计（更新模块）
 */
public class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void trackEvent(Context context, String eventId, Map<String, Object> params) {
        BiApi client = BiSdkApi.getInstance().getClient();
        if (client != null) {
            ExtraData data = new ExtraData();
            data.putAll(params);
            // Unlike AnalyticsAgent, this has no fallback to the application context.
            client.onEvent(context, new BIData.EventBuilder(context, eventId).withEventData(data).build());
        }
    }
}
