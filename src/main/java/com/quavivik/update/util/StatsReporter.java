/*
 * Sends one analytics event about a resource update through EventTracker. App name, version and
 * channel identify the app, and the UpdateInfo supplies the package name, version and force flag.
 */
package com.quavivik.update.util;

import android.content.Context;

import com.quavivik.common.util.AppUtils;
import com.quavivik.framework.analytics.EventTracker;
import com.quavivik.framework.app.AppContext;
import com.quavivik.resource.ResourceIds;
import com.quavivik.update.model.UpdateInfo;
import com.quavivik.update.stats.StatKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新相关的数据埋点
 */
public class StatsReporter {

    public static void reportEvent(Context context, String eventName, UpdateInfo info) {
        // A new map is built on each call, so no event shares entries with another.
        Map<String, Object> eventMap = new HashMap<String, Object>();
        eventMap.put(StatKeys.appNameKey, context.getString(ResourceIds.LayoutIds.ID_VALUE));
        eventMap.put(StatKeys.appVersionKey, AppUtils.getVersionName(context));
        eventMap.put(StatKeys.appChannelKey, AppContext.getInstance().getChannel());
        eventMap.put(StatKeys.packageNameKey, info.getName());
        eventMap.put(StatKeys.packageVersionKey, info.getVersion());
        // The force flag is sent as StatKeys.flagTrue or StatKeys.flagFalse rather than as a Java
        // boolean.
        eventMap.put(StatKeys.isForceKey, info.isForceUpdate() ? StatKeys.flagTrue : StatKeys.flagFalse);
        EventTracker.getInstance().trackEvent(context, eventName, eventMap);
    }
}
