// Stand-in for the QQ open SDK (no registry serves it): Tencent. It cannot talk to QQ, so every request ends in onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(unavailable(activity));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(unavailable(activity));
    }

    /** Sign-in with QQ: it cannot reach QQ, so the listener gets onError. */
    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(unavailable(activity));
        return -1;
    }

    /** Reads the result QQ sent back (a login); there is none without the QQ SDK. */
    public void a(Intent data, IUiListener listener) {
        listener.onError(unavailable(null));
    }

    private UiError unavailable(Context context) {
        boolean installed = false;
        try {
            installed = context != null && context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        return new UiError(-1, installed ? "QQ SDK not present (app " + appId + ")" : "QQ is not installed", null);
    }
}
