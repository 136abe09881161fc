/*
 * Gathers device and app details into one success response for the page: device id, root status,
 * package name, version name, channel, phone model, network type, OS version and screen size.
 * Screen size is read from the Activity's default display, so it is filled in only when the
 * context is an Activity.
 */
package com.quavivik.jsbridge.action;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.quavivik.common.util.DeviceUtils;
import com.quavivik.framework.app.AppContext;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.jsbridge.helper.NetworkTypeUtil;

/**
 * 获取设备信息类
 *
 */
public class DeviceInfoHandler implements JsHandler {
    /**
     * Field names of the JSON data the page reads; renaming one changes the response format.
     */
    public static final String DEVICE_ID_KEY = "device_id";
    public static final String IS_ROOTED_KEY = "is_rooted";
    public static final String PACKAGE_NAME_KEY = "package_name";
    public static final String VERSION_KEY = "version";
    public static final String CHANNEL_KEY = "channel";
    public static final String PHONE_MODEL_KEY = "phone_model";
    public static final String NETWORK_KEY = "network";
    public static final String SYSTEM_VERSION_KEY = "system_version";
    public static final String SCREEN_RESOLUTION_KEY = "screen_resolution";


    @Override
    public void process(Context context, JsRequest jsRequest, String callback, JsCallback jsCallback) {
        // Stays empty for a non-Activity context, so the page gets "" rather than a missing key.
        String screenResolution = "";
        if (context instanceof Activity) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width comes first: a 1080 by 1920 display gives "1080*1920".
            screenResolution = dm.widthPixels + "*" + dm.heightPixels;
        }
        String deviceId = DeviceUtils.getDeviceId(context);
        boolean isRooted = DeviceUtils.isRooted();
        String result = ResponseBuilder.create().withStatus(0).withMessage("success").putData(DEVICE_ID_KEY, deviceId)
                .putData(IS_ROOTED_KEY, isRooted)
                .putData(PACKAGE_NAME_KEY, DeviceUtils.getPackageName(context))
                .putData(VERSION_KEY, DeviceUtils.getVersionName(context))
                .putData(CHANNEL_KEY, AppContext.getInstance().getChannel())
                .putData(PHONE_MODEL_KEY, DeviceUtils.getPhoneModel())
                .putData(NETWORK_KEY, NetworkTypeUtil.getNetworkType(context))
                .putData(SYSTEM_VERSION_KEY, DeviceUtils.getSystemVersion())
                .putData(SCREEN_RESOLUTION_KEY, screenResolution)
                .toJson2();
        JsBridge.callJSMethod(jsCallback, callback, result);
    }

}
