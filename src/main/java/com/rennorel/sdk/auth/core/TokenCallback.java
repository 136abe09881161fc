/*
 * Turns the token response into the final result. A non-empty access_token gives success with the
 * whole response, plus the mobile given at construction when it is non-empty; anything else gives
 * failure.
 */
package com.rennorel.sdk.auth.core;

import android.text.TextUtils;

import com.rennorel.sdk.auth.RennoRel;
import com.rennorel.sdk.auth.net.RequestCallback;

import org.json.JSONObject;

final class TokenCallback implements RequestCallback {

    private String mobile;

    TokenCallback(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public final void onResponse(int tag, String result) {
        if (tag == 1) {
            try {
                JSONObject json = new JSONObject(result);
                String access_token = json.optString("access_token");
                if (!TextUtils.isEmpty(access_token)) {
                    if (!TextUtils.isEmpty(mobile)) {
                        json.put("mobile", mobile);
                    }
                    CallbackDispatcher.getInstance().sendSuccess("", json.toString());
                } else {
                    // The raw response becomes the failure message when it has no access_token.
                    CallbackDispatcher.getInstance().sendFailure(result);
                }
            } catch (Exception e) {

                RennoRel.logError("requestToken result error!", e);
                CallbackDispatcher.getInstance().sendFailure("");
            }
        } else {
            // Tags other than 1 fail with an empty message, unlike PrecheckCallback, which passes
            // the response text.
            CallbackDispatcher.getInstance().sendFailure("");
        }
    }


}
