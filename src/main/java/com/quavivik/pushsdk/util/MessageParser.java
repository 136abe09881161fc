/*
 * Converts between push data and text. parseMessage maps fields of an incoming JSON string onto a
 * PushPayload. buildDeviceJson assembles a small JSON object by string concatenation from
 * PushManager's brand flags and ROM values plus the notification setting.
 */
package com.quavivik.pushsdk.util;

import android.content.Context;
import android.util.Log;

import com.quavivik.pushsdk.PushManager;
import com.quavivik.pushsdk.model.PushPayload;

import org.json.JSONObject;

public class MessageParser {
    /**
     * optString and optInt return "" and 0 for absent keys, so partial JSON still yields a
     * payload. Only a parse failure leaves it null, with the error logged. payload is assigned
     * before the setters run, so an exception from a setter returns the partly filled object. Keys
     * map onto differently named setters, e.g. "track" goes into setSound.
     */
    public static PushPayload parseMessage(String json){
        PushPayload payload = null;

        try {
            JSONObject jObj = new JSONObject(json);
            PushPayload model = new PushPayload();
            payload = model;
            model.setName(jObj.optString("action"));
            model.setDescription(jObj.optString("app_version"));
            model.setUrl(jObj.optString("audio"));
            model.setToken(jObj.optString("builder_id"));
            model.setRegion(jObj.optString("extras"));
            model.setChannel(jObj.optString("flags"));
            model.setCategory(jObj.optString("icon"));
            model.setPriority(jObj.optInt("mode"));
            model.setSound(jObj.optString("track"));
            model.setVendor(jObj.optString("web_url"));

        } catch (Exception exception) {
            Log.e("PushSDK","parse json error => " +exception.toString());
        }

        return payload;
    }
    /**
     * Commas go only between parts that are present. With both flags false the result is just the
     * three rom fields. With only enableChannel set it starts with the channelType pair, then a
     * comma and the rom fields.
     */
    public static String buildDeviceJson(Context context, boolean enableChannel, boolean enableSetting) {
        String json = "{";

        if (enableChannel) {
// The brand flags are checked in order, so a device flagged as Xiaomi reports MI even if a later
// flag is also true. JPUSH is the fallback.
if(PushManager.isXiaomi){
    json += "\"channelType\": \"" + "MI" + "\"";

}else if(PushManager.isSupportedBrand){
    json += "\"channelType\": \"" + "HUAWEI" + "\"";

}else if(PushManager.isOppo){
    json += "\"channelType\": \"" + "OPPO" + "\"";

}else{

    json += "\"channelType\": \"" + "JPUSH" + "\"";
}
        }

        if (enableSetting) {
            if (enableChannel) {
                json += ",";
            }
            // Any exception from the settings check leaves the value at FALSE.
            boolean isEnable = false;
            try {
                isEnable = NotificationSettings.isNotificationEnabled(context);
            } catch (Exception e) {
            }
            json += String.format("\"notificationEnabled\":\"%s\"", isEnable ? "TRUE" : "FALSE");
        }

        if (enableChannel || enableSetting) {
            json += ",";
        }

        json += String.format("\"romDevice\":\"%s\",\"romName\":\"%s\",\"romVersion\":\"%s\"", PushManager.brandAndModel, PushManager.sdkVersion, PushManager.romVersion);
        json += "}";

        return json;
    }
}
