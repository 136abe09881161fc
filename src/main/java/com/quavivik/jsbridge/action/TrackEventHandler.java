/*
 * Forwards an analytics event from the page to AnalyticsAgent, using the calling context's class
 * name as the page name. The event data map is serialized to JSON with the shared Gson instance,
 * or passed as null when there is none. Any exception is printed and swallowed, and the page never
 * gets a callback.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.Logger;
import com.quavivik.framework.analytics.AnalyticsAgent;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.model.AnalyticsEvent;
import com.quavivik.common.util.JsonUtils;

/**
 * 上报SDK数据事件类型
 */
public class TrackEventHandler implements JsHandler {
    /**
     * Type sent when the request gives none.
     */
    public final static String DEFAULT_TYPE = "1100";

    @Override
    public void process(Context context, JsRequest jsRequest, final String callback, final JsCallback jsCallback) {
        try {
            AnalyticsEvent analyticsEvent = (AnalyticsEvent)jsRequest;
            // A null or empty type id falls back to DEFAULT_TYPE.
            String type = TextUtils.isEmpty(analyticsEvent.getTypeId())?DEFAULT_TYPE:analyticsEvent.getTypeId();
            // 上报数据字典
            String event_json = analyticsEvent.getData() != null? JsonUtils.getGson().toJson(analyticsEvent.getData()) : null;
            Logger.debug("xxxx: Event_Json: " + event_json);
            // The page name is the class of the context passed in, such as the hosting Activity.
            String pageName = context.getClass().getName();
            AnalyticsAgent.getInstance().trackEvent(pageName, type, analyticsEvent.getEventId(), null, null, event_json, analyticsEvent.getExtJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
