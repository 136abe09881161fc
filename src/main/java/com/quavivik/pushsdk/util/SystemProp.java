/*
 * Reads Android system properties by reflection on the hidden SystemProperties.get(key, default)
 * and formats a few of them as strings. getProperty passes an empty default and turns any failure
 * into an empty string, so callers compare against "" and never see null.
 */
package com.quavivik.pushsdk.util;

import java.lang.reflect.Method;

public class SystemProp{
    public static String getBrandAndModel() {
        return String.format("%s:%s", getProperty("ro.product.brand"), getProperty("ro.product.name"));
    }

    public static String getSdkVersion() {
        return String.format("%s", getProperty("ro.build.version.sdk"));
    }

    /**
     * 获取rom版本
     *
     * @return Origin为原生系统，MIUI V6为小米v6系统
     */
    public static String getRomVersion() {
        String emui_ver = getProperty("ro.build.version.emui");
        // Tries the first ROM property, then the second with a fixed prefix added. When both are
        // empty the result is Origin.
        if (emui_ver.equals("")) {
            emui_ver = getProperty("ro.miui.ui.version.name");
            if (!emui_ver.equals("")) emui_ver = "MIUI " + emui_ver;
        }
        return emui_ver.equals("") ? "Origin" : emui_ver;
    }

    private static String getProperty(String prop) {
        String value = "";
        try {
            Class<?> clsClass = Class.forName("android.os.SystemProperties");
            Method getMethod = clsClass.getMethod("get", String.class, String.class);
            value = (String) getMethod.invoke(clsClass, prop, "");
        } catch (Throwable throwable) {
        }
        return value;
    }
}
