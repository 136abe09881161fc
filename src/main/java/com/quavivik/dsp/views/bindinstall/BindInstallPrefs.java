/*
 * Builds a preference key for a bind-install "shown" flag and clears that flag. The key carries
 * the app's version, so each new version reads a flag of its own.
 */
package com.quavivik.dsp.views.bindinstall;

import android.content.Context;

import com.quavivik.common.util.AppUtils;
import com.quavivik.common.preference.PreferenceHelper;

public class BindInstallPrefs {

    public static final String SHOW_KEY = "bindinstall_show";

    /**
     * 恢复显示状态
     *
     * @param context context
     * @param key     key
     */
    public static void resetShown(Context context, String key) {
        // Writes false under the key for the current version, whatever key is passed in.
        PreferenceHelper.getInstance(context).putBoolean(getShownKey(context), false);
    }

    public static String getShownKey(Context context) {
        // For versionName "2.1" and versionCode 21 this gives
        // "com.quavivik.dsp.views.bindinstall_2.1_21_bindinstall_show", so an upgrade starts from
        // an unset flag.
        return BindInstallPrefs.class.getPackage().getName() + "_" + AppUtils.getVersionName(context)
                + "_" + String.valueOf(AppUtils.getVersionCode(context)) + "_" + SHOW_KEY;
    }
}
