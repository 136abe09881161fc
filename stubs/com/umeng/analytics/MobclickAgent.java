// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), an outside analytics
// service that no registry serves. Plain stand-in: only the members the app calls; it reports nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
