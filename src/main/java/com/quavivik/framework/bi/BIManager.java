/*
 * Makes two kinds of report through BiSdkApi's client, each skipped when there is no client and
 * each copying params into ExtraData: recordEvent sends a context-keyed event, and trackEvent
 * sends client data.
 */
package com.quavivik.framework.bi;

import android.content.Context;

import com.quavivik.bisdk.api.BiApi;
import com.quavivik.bisdk.api.BiSdkApi;
import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.ExtraData;
import com.quavivik.bisdk.api.model.PlatformLink;

import java.util.Map;

/**
 * 浏览器模块的统计：页面监控事件与分享事件
 */
public class BIManager {

    private static final BIManager INSTANCE = new BIManager();

    public static BIManager getInstance() {
        return INSTANCE;
    }

    public void recordEvent(Context context, String eventId, Map<String, String> params) {
        BiApi client = BiSdkApi.getInstance().getClient();
        if (client != null) {
            ExtraData data = new ExtraData();
            data.putAll(params);
            client.onEvent(context, new BIData.EventBuilder(context, eventId).withEventData(data).build());
        }
    }

    /**
     * 分享成功：平台与链接作为客户端数据上报
     */
    public void trackEvent(Context context, String platform, String link, Map<String, String> params) {
        BiApi client = BiSdkApi.getInstance().getClient();
        if (client != null) {
            ExtraData data = new ExtraData();
            data.putAll(params);
            // Platform and link go into a PlatformLink for the client builder, and params go into
            // the extra block rather than the event data.
            client.onEvent(context, new BIData.ClientBuilder(new PlatformLink(platform, link)).withExtra(data).build());
        }
    }
}
