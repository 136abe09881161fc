/*
 * Handles the network response of a precheck step. On tag 1 with code "0", the data field is
 * decrypted with SdkConfig's key, URL-decoded as UTF-8 and parsed for mobile and accessCode. Mode
 * 1 continues to AccountService.requestToken, and any other mode returns the decoded JSON as
 * success. Other codes, other tags and parse errors end in a failure result.
 */
package com.rennorel.sdk.auth.core;

import android.content.Context;
import android.text.TextUtils;

import com.rennorel.sdk.auth.RennoRel;
import com.rennorel.sdk.auth.crypto.ResponseDecryptor;
import com.rennorel.sdk.auth.net.RequestCallback;
import com.rennorel.sdk.auth.util.SdkConfig;

import java.net.URLDecoder;

import org.json.JSONObject;

final class PrecheckCallback implements RequestCallback {

    private AccountService callback;
    private int mode;
    private Context context;

    PrecheckCallback(AccountService callback, int mode, Context context) {
        this.callback = callback;
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void onResponse(int tag, String result) {
        // Any tag other than 1 is treated as a failed request.
        if (tag == 1) {
            try {
                JSONObject json = new JSONObject(result);
                String code = json.optString("code");
                String msg = json.optString("msg");
                String data = json.optString("data");
                if ("0".equals(code)) {
                    String d = URLDecoder.decode(ResponseDecryptor.decrypt(data, SdkConfig.getDecryptKey()), "UTF-8");
                    JSONObject j2 = new JSONObject(d);
                    String mobile = j2.optString("mobile");
                    String accessCode = j2.optString("accessCode");
                    if (mode == 1) {
                        callback.requestToken(context, accessCode, mobile);
                    } else {
                        CallbackDispatcher.getInstance().sendSuccess(msg, d);
                    }
                } else {
                    // The server's data field is sent as the failure's trace id.
                    CallbackDispatcher.getInstance().sendFailureWithTrace(msg, data);
                }
            } catch (Exception e) {

                RennoRel.logError("requestPrecheck error!", e);
                CallbackDispatcher.getInstance().sendFailure("");
            }
        } else {
            // An empty message is sent for null so that resultMsg is still written; org.json's put
            // with a null value removes the key instead.
            if (TextUtils.isEmpty(result)) {
                CallbackDispatcher.getInstance().sendFailure("");
            } else {
                CallbackDispatcher.getInstance().sendFailure(result);
            }
        }
    }


}
