/*
 * Static helpers for the status bar and navigation bar of an Activity's window: bar colour, status
 * bar icon contrast, content padding and bar sizes. setStatusBarColor colours the bar and passes
 * icon contrast on to setStatusBarDarkMode. That method tries setMiuiDarkMode, then
 * setFlymeDarkMode, then the standard light-status-bar flag, stops at the first one that succeeds,
 * and returns the matching MODE_ constant. The two vendor methods work by reflection on window
 * classes and fields, so a missing member is caught and reported as false. setStatusBarColor,
 * setContentPadding, the two vendor methods and setNavigationBarColor change nothing below API 23.
 */
package com.quavivik.browser.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quavivik.common.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BarUtils {

    /**
     * Return values of setStatusBarDarkMode, naming which of its three strategies took effect;
     * MODE_NONE means none did.
     */
    public final static int MODE_NONE = 0;
    public final static int MODE_MIUI = 1;
    public final static int MODE_FLYME = 2;
    public final static int MODE_ANDROID_M = 3;


    private final static int DEFAULT_MODE = MODE_NONE;

    private final static int ANDROID_M_API = 23;

    private final static int DEFAULT_SCRIM_COLOR = Color.parseColor("#20000000");

    /**
     * android6.0+系统, 设置状态栏颜色
     * @param activity
     * @param color
     * @param darkText 颜色是否是亮色
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColor(Activity activity, int color, boolean darkText) {
        // Below API 23 the call is a no-op, so neither the bar colour nor the icon contrast
        // changes.
        if (Build.VERSION.SDK_INT >= ANDROID_M_API) {
            // A color of 0 (fully transparent) leaves the current bar colour alone, which is how
            // resetStatusBar changes only the icon contrast.
            if (color != 0) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(color);
            }

            // darkText true asks for dark icons on a light bar; the mode returned by
            // setStatusBarDarkMode is discarded here.
            if (darkText) {
                setStatusBarDarkMode(activity, true);
            } else {
                setStatusBarDarkMode(activity, false);
            }
        }
    }

    /**
     * Passes colour 0 and darkText false, so on API 23+ the bar colour stays as it is and the
     * icons go back to light; nothing else is restored.
     */
    public static void resetStatusBar(Activity activity) {
        setStatusBarColor(activity, 0, false);
    }

    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the framework dimension by name at runtime; if no such resource exists the id
        // is 0 and the method returns 0 instead of throwing.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 是否为android6.0+系统
     * @return Boolean
     */
    public static boolean isAboveMarshmallow() {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 设置 padding
     * 处理原生activity，fragment
     * @param isNeedTop
     */
    public static void setContentPadding(Activity activity, boolean isNeedTop) {
        // On API 22 and below the content view keeps whatever padding it already had.
        if (!BarUtils.isAboveMarshmallow()) {
            return;
        }

        // android.R.id.content is the frame that holds the activity's layout, so padding it moves
        // the layout below the status bar; left, right and bottom padding are forced to 0,
        // overwriting any earlier values.
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        int top = isNeedTop ? BarUtils.getStatusBarHeight(activity) : 0;
        rootView.setPadding(0, top, 0, 0);
    }

    /**
     * Enable miui status bar dark font color
     *
     * @param activity need to be darkMode.
     * @param darkmode is MIUI in darkmode.
     * @return boolean if it is MIUI.
     */
    public static boolean setMiuiDarkMode(Activity activity, boolean darkmode) {
        boolean result = false;
        if (!isAboveMarshmallow()) {
            return false;
        }

        Window window = activity.getWindow();

        // A null window returns false without trying anything.
        if (window != null) {
            Class clazz = window.getClass();

            try {
                // Reads a flag value from a class looked up by name and calls setExtraFlags(value,
                // mask) on the window; if either member is missing, the exception lands in the
                // catch and false is returned so the caller can try its next strategy.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");

                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);

                // With darkModeFlag as the mask, passing the flag sets that bit and passing 0
                // clears it, leaving the window's other extra flags unchanged.
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }

            } catch (Exception e) {
                return false;
            }

            try {
                // The standard light-status-bar bit is set or cleared as well, keeping the other
                // visibility bits; a failure here is ignored and does not change the true result.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (darkmode) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                }
            } catch (Exception ex) {
            }
            result = true;
        }

        return result;
    }

    /**
     * Enable flyme status bar dark font color
     *
     * @param activity need to be darkMode.
     * @param darkMode is flyme in darkmode.
     * @return boolean if it is Flyme.
     */
    public static boolean setFlymeDarkMode(Activity activity, boolean darkMode) {
        if (!isAboveMarshmallow()) {
            return false;
        }

        boolean result = false;
        Window window = activity.getWindow();

        if (window != null) {
            // Reads a private flag constant and the private meizuFlags field of the window's
            // layout params by reflection, sets or clears that bit, and writes the params back; if
            // either field is missing, the catch leaves result false.
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = null;
            try {
                darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // getInt(null) succeeds only if the flag field is static, otherwise it throws and
                // false is returned; with bit 0x200 and a current value of 0x1, dark mode gives
                // 0x201 and light mode gives 0x1.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);

                if (darkMode) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }

                meizuFlags.setInt(lp, value);
                // Writing the params back with setAttributes makes the window apply the changed
                // flags.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * 设置状态栏文字的颜色模式
     *
     * @param activity
     * @param dark     是否是深色状态栏文字
     */
    public static int setStatusBarDarkMode(Activity activity, boolean dark) {
        // Order matters: the first strategy that reports success wins and the later ones are not
        // tried, so when setMiuiDarkMode succeeds, setFlymeDarkMode is never called.
        if (BarUtils.setMiuiDarkMode(activity, dark)) {
            Logger.debug("kkkkkkkk: miui");
            return BarUtils.MODE_MIUI;
        }

        if (BarUtils.setFlymeDarkMode(activity, dark)) {
            Logger.debug("kkkkkkkk: flyme");
            return BarUtils.MODE_FLYME;
        }

        // Fallback for API 23+: sets or clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR while keeping the
        // other visibility bits; below API 23 nothing changes and MODE_NONE is returned.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Logger.debug("kkkkkkkk: android 6.0");
            View decor = activity.getWindow().getDecorView();
            int ui = decor.getSystemUiVisibility();
            if (dark) {
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(ui);
            return BarUtils.MODE_ANDROID_M;
        }

        return BarUtils.MODE_NONE;
    }

    // 是否是有虚拟按键
    public static boolean hasNavigationBar(Activity activity) {
        Resources rs = activity.getResources();
        // Starts from the framework's config_showNavigationBar boolean (false if the resource is
        // absent), then lets the qemu.hw.mainkeys system property override it: "1" means no bar,
        // "0" means a bar, and any other value or a reflection failure keeps the resource's
        // answer.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = false;
        if (id > 0) {
            hasNav = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {

        }
        return hasNav;
    }

    public static int getNavigationBarHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int navigationBarHeight = 0;
        // real display metric
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        try {
            // The height is the real display height from getRealMetrics minus the height the
            // default display reports to apps; for example 1920 real and 1794 reported gives 126.
            // A reflection failure returns 0.
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, realDisplayMetrics);
            // get the real heights in portrait/landscape
            navigationBarHeight = realDisplayMetrics.heightPixels - windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return navigationBarHeight;
    }

    /**
     * 设置虚拟按键颜色
     *
     * @param activity
     * @param color
     */
    public static void setNavigationBarColor(Activity activity, int color) {
        // Colours the bar only on API 23+ and only when hasNavigationBar reports one; otherwise
        // the call is ignored.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && hasNavigationBar(activity)) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(color);
        }
    }

}
