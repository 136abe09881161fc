/*
 * Static page hooks that look up the BI client on every call. They do nothing while no client has
 * been set.
 */
package com.quavivik.bisdk.analytics;

import com.quavivik.bisdk.api.BiApi;
import com.quavivik.bisdk.api.BiSdkApi;
import com.quavivik.bisdk.api.model.BIData;

/**
 * 页面打点：页面显示时开始、离开时结束，二者按页面名配对
 */
public class BIAgent {

    public static void onPageStart(String page) {
        BiApi client = BiSdkApi.getInstance().getClient();
        if (client != null) {
            client.onActivityResume(page);
        }
    }

    public static void onPageEnd(String page) {
        BiApi client = BiSdkApi.getInstance().getClient();
        if (client != null) {
            // Passes a null context; the page name travels inside the BIData.
            client.onPauseWithData(null, new BIData.ActivityBuilder(page).build());
        }
    }
}
