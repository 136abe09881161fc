/*
 * Sends a module event to the BI client. Args that parse as JSON become the event data, args that
 * fail to parse are wrapped under an args key, and the module name always goes into the extra
 * data. While the client is null, events are dropped without any error.
 */
package com.quavivik.framework.tracker;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.quavivik.bisdk.api.BiApi;
import com.quavivik.bisdk.api.BiSdkApi;
import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.ExtraData;
import com.quavivik.framework.app.AppContext;

/**
 * 模块事件统计（分享模块）：args 为 JSON 对象时作为事件数据，否则原样放在 args 下
 */
public class EventTracker {

    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void track(Object context, String module, String eventId, String args) {
        BiApi client = BiSdkApi.getInstance().getClient();
        if (client == null) {
            return;
        }
        ExtraData data;
        try {
            // Gson returns null for null or empty input without throwing, so data can be null
            // here.
            data = new Gson().fromJson(args, ExtraData.class);
        } catch (JsonSyntaxException e) {
            data = new ExtraData();
            data.put("args", args);
        }
        ExtraData extra = new ExtraData();
        extra.put(BIData.MODULE_KEY, module);
        // Any argument that is not a Context, including null, falls back to the application
        // context.
        Context ctx = context instanceof Context ? (Context) context : AppContext.getInstance().getContext();
        client.onEvent(ctx, new BIData.EventBuilder(module, eventId).withEventData(data).withExtra(extra).build());
    }
}
