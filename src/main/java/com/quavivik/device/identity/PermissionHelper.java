/*
 * Checks each requested permission against this process's pid and uid, using the application
 * context from AppContext, which must already be initialised.
 */
package com.quavivik.device.identity;

import android.content.Context;
import android.content.pm.PackageManager;

import com.quavivik.framework.app.AppContext;

/**
 * 应用是否已获得全部给定的权限（不传权限时为 true）。
 */
public class PermissionHelper {

    public static boolean checkPermissions(String... permissions) {
        Context context = AppContext.getInstance().getApplicationContext();
        for (String permission : permissions) {
            // Stops at the first permission that is not granted.
            if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
