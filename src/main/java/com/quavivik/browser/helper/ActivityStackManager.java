/*
 * Process-wide record of open web activities, in insertion order, each with a tag. add and remove
 * are synchronized.
 */
package com.quavivik.browser.helper;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 打开中的网页界面（按打开顺序）及其标签
 */
public class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    private final Map<Activity, String> activities = new LinkedHashMap<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Activity activity, String tag) {
        // Re-adding an activity updates its tag but keeps its place. Call remove when the activity
        // closes, or the map keeps holding it.
        activities.put(activity, tag);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }
}
