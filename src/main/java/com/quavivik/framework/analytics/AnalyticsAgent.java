/*
 * Builds a BIData with the BI SDK builders for each kind of report and hands it to BiSdkApi's
 * current client. When there is no client the report is dropped, and a null context is replaced by
 * AppContext's application context.
 */
package com.quavivik.framework.analytics;

import android.content.Context;

import com.google.gson.Gson;
import com.quavivik.bisdk.api.BiApi;
import com.quavivik.bisdk.api.BiSdkApi;
import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.ErrorInfo;
import com.quavivik.bisdk.api.model.ExtraData;
import com.quavivik.bisdk.api.model.PlatformLink;
import com.quavivik.framework.app.AppContext;

import java.util.Map;

/**
 * 统计入口：事件、页面事件、错误与页面地址交给应用创建的 BI 客户端
 */
public class AnalyticsAgent {

    private static final AnalyticsAgent INSTANCE = new AnalyticsAgent();

    public static AnalyticsAgent getInstance() {
        return INSTANCE;
    }

    public void onEvent(Context context, String eventId, Map<String, String> params) {
        send(context, new BIData.EventBuilder(context, eventId).withEventData(toExtra(params)).build());
    }

    public void onPageEvent(String page, String eventId, Map<String, String> params) {
        // The builder is keyed by page name rather than by a context, and send gets null, so the
        // application context is used.
        send(null, new BIData.EventBuilder(page, eventId).withEventData(toExtra(params)).build());
    }

    public void reportError(String page, int code, String module, Map<String, String> params) {
        ErrorInfo info = new ErrorInfo();
        info.setModule(module);
        info.setErrorCode(String.valueOf(code));
        // All params go into the error info as one JSON string; Gson turns a null map into the
        // text "null".
        info.setErrorInfo(new Gson().toJson(params));
        BiApi client = BiSdkApi.getInstance().getClient();
        if (client != null) {
            client.onError(AppContext.getInstance().getContext(), new BIData.ErrorBuilder(page).withErrorInfo(info).build());
        }
    }

    public void reportUrl(String url) {
        // A PlatformLink with a null platform carries only the URL.
        send(null, new BIData.ClientBuilder(new PlatformLink(null, url)).build());
    }

    public void trackEvent(String page, String type, String eventId, String label, String count,
                           String eventJson, Map<String, String> ext) {
        // Gson parses eventJson into ExtraData for the event data, while ext becomes the extra
        // block.
        send(null, new BIData.EventBuilder(page, eventId).withEventType(type).withEventLabel(label)
                .withEventTriggerCount(count).withEventData(new Gson().fromJson(eventJson, ExtraData.class))
                .withExtra(toExtra(ext)).build());
    }

    private static ExtraData toExtra(Map<String, ?> params) {
        // A null map stays null instead of becoming an empty ExtraData.
        if (params == null) {
            return null;
        }
        ExtraData data = new ExtraData();
        data.putAll(params);
        return data;
    }

    private static void send(Context context, BIData data) {
        BiApi client = BiSdkApi.getInstance().getClient();
        if (client != null) {
            client.onEvent(context != null ? context : AppContext.getInstance().getContext(), data);
        }
    }
}
