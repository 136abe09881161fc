/*
 * Builds the failure JSON (resultCode 1, the message, empty resultData and the trace id) and hands
 * it once to the stored callback. It then clears the callback and resets AccountService and
 * SdkConfig.
 */
package com.rennorel.sdk.auth.core;

import com.rennorel.sdk.auth.RennoRel;
import com.rennorel.sdk.auth.util.SdkConfig;

import org.json.JSONObject;

final class FailureRunnable implements Runnable {

    private String message;
    private String traceId;
    private CallbackDispatcher dispatcher;

    FailureRunnable(CallbackDispatcher dispatcher, String msg, String traceId) {
        this.dispatcher = dispatcher;
        this.message = msg;
        this.traceId = traceId;
    }

    @Override
    final public void run() {
        // String literals are interned, so this class and SuccessRunnable lock the same object and
        // never deliver at the same time.
        synchronized ("callbackLock") {
            try {
                JSONObject json = new JSONObject();
                json.put("resultCode", 1);
                json.put("resultMsg", message);
                json.put("resultData", "");
                json.put("traceId", traceId);
                if (dispatcher.callback != null) {
                    dispatcher.callback.onResult(json.toString());
                    // Clearing it means any later result for the same request, such as a timeout,
                    // finds null and is dropped.
                    dispatcher.callback = null;
                    AccountService.getInstance().reset();
                    SdkConfig.setVersion(0);
                    SdkConfig.setEnv(0);
                    SdkConfig.setDevice(0);
                }
            } catch (Exception e) {
                RennoRel.logError("sendFail error!", e);
            }
        }
    }
}
