/*
 * Callbacks for the three call states (idle, off-hook and ringing), as relayed by
 * TelephonyEvenReceiver.
 */
package com.quavivik.framework.monitor;

public interface TelephonyListener {
    // 挂机
    void onCallIdle();

    // 摘机
    void onCallOffhook();

    // 电话响
    void onCallRinging();
}
