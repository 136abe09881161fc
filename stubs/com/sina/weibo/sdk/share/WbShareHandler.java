// Stand-in for the Sina Weibo SDK (no registry serves it): WbShareHandler. It cannot talk to Weibo: sharing throws, results are failures.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** Whether Weibo is installed to share with. */
    public boolean registerApp() {
        try {
            return activity.getPackageManager().getPackageInfo("com.sina.weibo", 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        throw new IllegalStateException(registerApp() ? "Weibo SDK not present" : "Weibo is not installed");
    }

    /** Weibo never took a share from this stand-in, so any result handed here is a failure. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent != null) {
            callback.onWbShareFail();
        }
    }
}
