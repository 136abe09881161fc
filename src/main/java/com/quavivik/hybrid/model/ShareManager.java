/*
 * Times one page session at a time. setRequest records the page and starts the clock. share
 * reports the page url and the milliseconds since then as an analytics event. clear drops the
 * page, so later share calls send nothing until a new request is set.
 */
package com.quavivik.hybrid.model;

import android.content.Context;
import android.os.SystemClock;

import com.quavivik.framework.analytics.AnalyticsAgent;

import java.util.HashMap;

/**
 * 页面会话记录：bi_onSession 开始一个页面会话，share 上报该页面的地址和停留时长
 */
public class ShareManager {
    public static final String SESSION_EVENT = "h5_page_session";
    private static final ShareManager INSTANCE = new ShareManager();
    private UrlModel request;
    private long startTime;

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public UrlModel getRequest() {
        return request;
    }

    public void setRequest(UrlModel request) {
        this.request = request;
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes. For
        // example, setting at 10000 and sharing at 12500 gives a duration of 2500.
        startTime = SystemClock.elapsedRealtime();
    }

    public void share(Context context) {
        if (request == null) {
            return;
        }
        HashMap<String, String> properties = new HashMap<>();
        properties.put("url", request.getUrl());
        // share does not reset startTime, so repeated shares report growing durations from the
        // same start.
        properties.put("duration", String.valueOf(SystemClock.elapsedRealtime() - startTime));
        AnalyticsAgent.getInstance().onEvent(context, SESSION_EVENT, properties);
    }

    public void clear() {
        request = null;
    }
}
