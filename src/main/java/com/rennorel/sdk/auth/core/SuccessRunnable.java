/*
 * Builds the success JSON (resultCode 0, the message, and the result parsed as a nested object)
 * and delivers it once to the stored callback. It then clears the callback and resets
 * AccountService and SdkConfig, under the same lock as FailureRunnable.
 */
package com.rennorel.sdk.auth.core;

import com.rennorel.sdk.auth.RennoRel;
import com.rennorel.sdk.auth.util.SdkConfig;

import org.json.JSONObject;

final class SuccessRunnable implements Runnable {

    private String message;
    private String result;
    private CallbackDispatcher dispatcher;

    SuccessRunnable(CallbackDispatcher dispatcher, String msg, String result) {
        this.dispatcher = dispatcher;
        this.message = msg;
        this.result = result;
    }

    @Override
    final public void run() {
        synchronized ("callbackLock") {
            try {
                JSONObject json = new JSONObject();
                json.put("resultCode", 0);
                json.put("resultMsg", message);
                // If result is not a JSON object, the parse throws before the callback check, so
                // nothing is delivered and the callback stays set.
                json.put("resultData", new JSONObject(result));
                if (dispatcher.callback != null) {
                    dispatcher.callback.onResult(json.toString());
                    dispatcher.callback = null;
                    AccountService.getInstance().reset();
                    SdkConfig.setVersion(0);
                    SdkConfig.setEnv(0);
                    SdkConfig.setDevice(0);
                }
            } catch (Exception e) {
                RennoRel.logError("sendSuccess error!", e);
            }
        }
    }
}
