/*
 * Opens the notification settings screen for this device and reports whether the app may post
 * notifications, in both cases through platform services. openNotificationSettings picks a
 * settings activity by the lowercased build brand and starts it with the caller's context.
 * isNotificationEnabled reaches the app-ops service by reflection and asks about the
 * post-notification op for this app's uid and package. It stores the answer in the static enabled
 * flag, and any reflection failure reaches the caller as an exception.
 */
package com.quavivik.pushsdk.util;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.lang.reflect.Method;

public class NotificationSettings {
    /**
     * Written only by isNotificationEnabled in this class, just before it returns. It stays false
     * until that method has run once.
     */
    public static boolean enabled;

    public static void openNotificationSettings(Context context) throws Exception {
        ComponentName componentName = resolveSettingsComponent();
        if (componentName == null) {
            // fail to open
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(componentName);
        context.startActivity(intent);
    }

    /**
     * Calls checkOpNoThrow(op, uid, package) by reflection, reading op from the static
     * OP_POST_NOTIFICATION field; because the field is static, get ignores its Integer.class
     * argument. Only MODE_ALLOWED counts as enabled, so the ignored, errored and default modes all
     * give false.
     */
    public static boolean isNotificationEnabled(Context context) throws Exception {
        Class mAppOpsMgrCls = Class.forName("android.app.AppOpsManager");
        Method getMethod = mAppOpsMgrCls.getMethod("checkOpNoThrow", int.class, int.class, String.class);
        Object[] args = {
                Class.forName("android.app.AppOpsManager").getDeclaredField("OP_POST_NOTIFICATION").get(
                        Integer.class),
                context.getApplicationInfo().uid,
                context.getApplicationContext().getPackageName()};
        int mode = (int) getMethod.invoke(getAppOpsService(context), args);
        NotificationSettings.enabled = mode == AppOpsManager.MODE_ALLOWED;
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Compares the lowercased brand: one entry matches by substring and the rest by exact
     * equality. Any unmatched brand, including an empty one, falls back to the generic settings
     * activity.
     */
    private static ComponentName resolveSettingsComponent() {
        ComponentName componentName;
        String manufacturer = Build.BRAND.toLowerCase();

        if (manufacturer.contains("xiaomi")) {
            componentName =
                    new ComponentName("com.android.settings", "com.android.settings.MiuiSettings");
        } else if (manufacturer.equals("oppo")) {
            componentName =
                    new ComponentName("com.oppo.notification.center", "com.oppo.notification.center.NotificationCenterActivity");
        } else if (manufacturer.equals("huawei")) {
            componentName =
                    new ComponentName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
        } else if (manufacturer.equals("lenovo")) {
            componentName =
                    new ComponentName("com.android.systemui", "com.android.systemui.lenovo.settings.AppNotificationManager");
        } else if (manufacturer.equals("meizu")) {
            componentName = new ComponentName("com.android.settings", "com.android.settings.Settings");
        } else if (manufacturer.equals("samsung")) {
            componentName =
                    new ComponentName("com.android.settings", "com.android.settings.Settings");
        } else if (manufacturer.equals("vivo")) {
            componentName =
                    new ComponentName("com.android.systemui", "com.android.systemui.vivo.common.notification.StatusbarSettingActivity");
        } else {
            componentName = new ComponentName("com.android.settings", "com.android.settings.Settings");
        }

        return componentName;
    }

    private static Object getAppOpsService(Context context) throws Exception {
        Method getMethod = Context.class.getMethod("getSystemService", String.class);
        return getMethod.invoke(context, Context.class.getField("APP_OPS_SERVICE").get(null));
    }
}
