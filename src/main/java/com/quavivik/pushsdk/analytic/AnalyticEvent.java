/*
 * Event types for analytics records, each carrying the numeric code that AnalyticTracker.send
 * passes to AnalyticsRecord.Builder.
 */
package com.quavivik.pushsdk.analytic;

public enum AnalyticEvent  {
    ARRIVED(600004),
    SHOWED(600001),
    OPENED(600003),
    CHECK_NOTIFICATION(600009),
    MESSAGE_JPUSH(600008);

    private int code;
    private AnalyticEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
