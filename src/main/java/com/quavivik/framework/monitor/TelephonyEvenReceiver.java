/*
 * Relays call-state changes to TelephonyListener objects through a PhoneStateListener on the
 * TelephonyManager instead of through broadcasts. It overrides the base add and remove methods.
 * The phone listener is attached when the first listener arrives and detached when the list
 * empties, and manager.register is never called. getIntentFilter therefore returns null.
 */
package com.quavivik.framework.monitor;

import android.content.Context;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.quavivik.common.util.CollectionUtils;

/**
 * 电话呼叫状态监听
 * 
 *
 */
public class TelephonyEvenReceiver extends SystemEventReceiver<TelephonyListener> {

    private TelephonyManager telephonyManager;

    public TelephonyEvenReceiver(EventMonitor manager) {
        super(manager);
        // This constructor runs during EventMonitor's field initialization, so it relies on the
        // monitor's context field already being set.
        telephonyManager = (TelephonyManager) manager.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 监听Phone状态
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        // Each state is passed to every listener in the order added; states other than the three
        // handled hit the default branch and notify no one.
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
            case TelephonyManager.CALL_STATE_IDLE: // 空闲状态
                for (TelephonyListener listener : listeners) {
                    listener.onCallIdle();
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING: // 响铃
                for (TelephonyListener listener : listeners) {
                    listener.onCallRinging();
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK: // 摘机
                for (TelephonyListener listener : listeners) {
                    listener.onCallOffhook();
                }
                break;

            default:
                break;

            }
        }
    };

    /**
     * 增加电话状态监听
     */
    @Override
    public void addListener(TelephonyListener listener) {
        // LISTEN_CALL_STATE is attached only when the list was empty, so repeated adds do not
        // re-listen.
        if (CollectionUtils.isEmpty(listeners)) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * 删除电话状态监听
     */
    @Override
    public void removeListener(TelephonyListener listener) {
        listeners.remove(listener);
        // Unlike the base class, this detaches whenever the list is empty after the call, even if
        // nothing was removed; LISTEN_NONE stops all callbacks for this PhoneStateListener.
        if (CollectionUtils.isEmpty(listeners)) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public IntentFilter getIntentFilter() {
        // The overridden add and remove methods never pass a filter to manager.register, so no
        // filter is needed.
        return null;
    }
}
