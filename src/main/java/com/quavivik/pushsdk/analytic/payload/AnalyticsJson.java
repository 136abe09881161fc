/*
 * Serializes an AnalyticsRecord into a JSON object, one key from Constants per getter, and can
 * turn the serialized text into hex ciphertext through AesCipher. toJson only builds the object.
 * toJsonString calls it, logs the plain text and, when encryption is requested, encrypts and logs
 * the result. Serialization and encryption errors are absorbed, so callers always get a String
 * back.
 */
package com.quavivik.pushsdk.analytic.payload;

import android.util.Log;

import com.quavivik.pushsdk.constants.Constants;
import com.quavivik.pushsdk.util.AesCipher;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsJson {
    /**
     * Each getter is read once, in a fixed order. A null String value adds no entry, because
     * org.json's put with a null value removes the key instead of storing it.
     */
    public static JSONObject toJson(AnalyticsRecord data) throws JSONException {
        JSONObject object = new JSONObject();
        object.put(Constants.EMPTY_VALUE_P, data.getAppKey());
        object.put(Constants.EMPTY_VALUE_J, data.getOsVersion());
        object.put(Constants.EMPTY_VALUE_I2, data.getDeviceModel());
        object.put(Constants.EMPTY_VALUE_G, data.getScreenResolution());
        object.put(Constants.EMPTY_VALUE_G2, data.getBrand());
        object.put(Constants.EMPTY_VALUE_I, data.getAppVersion());
        object.put(Constants.EMPTY_VALUE_H, data.getNetworkType());
        object.put(Constants.EMPTY_VALUE_D, data.getSessionId());
        object.put(Constants.EMPTY_VALUE_B, data.getAppSource());
        object.put(Constants.EMPTY_VALUE_A, data.getDeviceId());
        object.put(Constants.EMPTY_VALUE_J, data.getChannel());
        object.put(Constants.EMPTY_VALUE_I2, data.getTimestamp());
        object.put(Constants.EMPTY_VALUE_G, data.getTimeout());
        object.put(Constants.EMPTY_VALUE_G2, data.getPushType());
        object.put(Constants.EMPTY_VALUE_I, data.getMessageId());
        object.put(Constants.EMPTY_VALUE_H, data.getExtra());
        object.put(Constants.EMPTY_VALUE_D, data.getAction());
        object.put(Constants.EMPTY_VALUE_B, data.getRetryCount());
        return object;
    }

    /**
     * The result is only reassigned after each step succeeds. If toJson throws, the result is "".
     * If encryption throws after serialization worked, the plain JSON is returned unencrypted,
     * because the result already holds it.
     */
    public static String toJsonString(AnalyticsRecord data, boolean isEncrypt) {
        String result = "";
        try {
            result = toJson(data).toString();
            Log.e(Constants.LOG_TAG, result);
            if (isEncrypt) {
                result = AesCipher.encrypt(Constants.EMPTY_VALUE_P, result);
                Log.e(Constants.LOG_TAG, result);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
