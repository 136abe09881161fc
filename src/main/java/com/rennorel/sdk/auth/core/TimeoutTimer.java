/*
 * Sends an empty failure when the timeout in milliseconds runs out; after a result has been
 * delivered, the cleared callback turns this into a no-op.
 */
package com.rennorel.sdk.auth.core;

import android.os.CountDownTimer;

final class TimeoutTimer extends CountDownTimer {

    public TimeoutTimer(int timeout) {
        super(timeout, 1000);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // ignore
    }

    @Override
    public final void onFinish() {
        CallbackDispatcher.getInstance().sendFailure("");
    }
}
