/*
 * Page-load monitoring: decides whether a load time counts as slow for the current network type,
 * and sends a BI event built from WebCacheManager's shared parameter cache. sendBiData adds
 * locale, SDK version, platform and package name to that cache, records the whole cache as one
 * event and then clears it, so the parameters gathered for one page are sent once.
 */
package com.quavivik.browser.helper;

import android.content.Context;

import com.quavivik.browser.WebCacheManager;
import com.quavivik.common.util.Logger;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.framework.bi.BIManager;

import java.util.Locale;

public class PageMonitor {

    public static final String KEY_LOAD_TIME = "load_time";
    public static final String KEY_WEBVIEW_CORE = "webview_core";
    public static final String KEY_WHITE_SCREEN_TIME = "white_screen_time";

    public static final String KEY_LOCALE = "locale";
    public static final String KEY_WEBVIEW_VERSION = "webview_version";
    public static final String KEY_IS_TIME_OUT = "is_time_out";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_PACKAGE_NAME = "package_name";
    public static final String KEY_URL = "url";

    public static final String KEY_ERROR_CODE = "error_code";

    /**
     * Mutable static thresholds in the same unit as loadTime; they are read on every check, so
     * changing them affects later calls.
     */
    public static long DEFAULT_TIMEOUT = 3500;
    public static long TIMEOUT_TYPE_3 = 2500;
    public static long TIMEOUT_TYPE_10 = 2200;

    public static String MONITOR_NAME = "web_page_monitor";

    private static String SDK_VERSION = "2.2.5";

    /**
     * The threshold depends on NetworkUtils.getNetworkType: type 3 uses 2500, type 10 uses 2200,
     * and any other type 3500. A load of 2300 is a timeout on type 10 but not on type 3 or the
     * default.
     */
    public static boolean isLoadTimeout(Context context, long loadTime) {
        switch (NetworkUtils.getNetworkType(context)) {
            case 3:
                return loadTime >= TIMEOUT_TYPE_3;
            case 10:
                return loadTime >= TIMEOUT_TYPE_10;
            default:
                return loadTime >= DEFAULT_TIMEOUT;
        }
    }

    public static void reportSlowLoad(Context context, long webWhiteScreenTime) {
        sendBiData(context);
    }

    public static void sendBiData(Context context) {
        Locale locale = Locale.getDefault();
        WebCacheManager.getInstance().putParam(KEY_LOCALE, locale.toString());
        WebCacheManager.getInstance().putParam(KEY_WEBVIEW_VERSION, SDK_VERSION);
        WebCacheManager.getInstance().putParam(KEY_PLATFORM, "Android");
        WebCacheManager.getInstance().putParam(KEY_PACKAGE_NAME, context.getPackageName());

        // The event carries everything the cache holds at this moment, including parameters other
        // code put there earlier; clearParams then starts the next page from an empty cache.
        BIManager.getInstance().recordEvent(context, MONITOR_NAME, WebCacheManager.getInstance().getParamCache());
        Logger.debug("KKK Web BIData: ---> " + WebCacheManager.getInstance().getParamCache());

        WebCacheManager.getInstance().clearParams();
    }
}
