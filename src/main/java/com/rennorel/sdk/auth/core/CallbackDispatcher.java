/*
 * Singleton that holds the caller's ResultCallback and posts success and failure runnables to a
 * main-looper Handler, so onResult runs on the main thread. setCallback replaces any earlier
 * callback, and the runnables clear it after delivering.
 */
package com.rennorel.sdk.auth.core;

import android.os.Handler;
import android.os.Looper;

import com.rennorel.sdk.auth.ResultCallback;

public class CallbackDispatcher {

    private static volatile CallbackDispatcher instance = null;
    private Handler handler;
    /**
     * Package-private so the runnables can read and clear it under their shared lock.
     */
    ResultCallback callback = null;

    private CallbackDispatcher() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static CallbackDispatcher getInstance() {
        if (instance == null) {
            synchronized (CallbackDispatcher.class) {
                if (instance == null) {
                    instance = new CallbackDispatcher();
                }
            }
        }

        return instance;
    }

    public final void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public final void sendFailure(String msg) {
        // Plain failures carry an empty trace id.
        sendFailureWithTrace(msg, "");
    }

    public final void sendFailureWithTrace(String msg, String traceId) {
        handler.post(new FailureRunnable(this, msg, traceId));
    }

    public final void sendSuccess(String msg, String result) {
        handler.post(new SuccessRunnable(this, msg, result));
    }

    public final ResultCallback getCallback() {
        return callback;
    }
}
