/*
 * Base class for broadcast receivers that pass events on to a list of typed listeners. A receiver
 * registers with EventMonitor only while it holds listeners. Subclasses supply the intent filter
 * and override onReceive to dispatch; the default onReceive ignores every intent.
 */
package com.quavivik.framework.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quavivik.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统事件广播接收器
 * 
 *
 */
public abstract class SystemEventReceiver<LISTENER> extends BroadcastReceiver {
    /**
     * Shared with subclasses, which iterate it directly when dispatching.
     */
    protected List<LISTENER> listeners = new ArrayList<LISTENER>();
    protected EventMonitor manager;

    public SystemEventReceiver(EventMonitor manager) {
        this.manager = manager;
    }

    abstract public IntentFilter getIntentFilter();

    @Override
    public void onReceive(Context context, Intent intent) {

    }

    /**
     * 增加监听器
     * 
     * @param listener
     */
    public void addListener(LISTENER listener) {
        // The emptiness check comes before the add, so registration happens on the first listener
        // only.
        if (CollectionUtils.isEmpty(listeners)) {
            manager.register(getIntentFilter(), this);
        }

        if (listener != null) {
            listeners.add(listener);
        }

    }

    /**
     * 删除监听器
     * 
     * @param listener
     */
    public void removeListener(LISTENER listener) {
        // Unregisters only when this call actually removed a listener and left the list empty, so
        // removing an unknown listener never unregisters.
        boolean removed = listeners.remove(listener);
        if (removed && CollectionUtils.isEmpty(listeners)) {
            manager.unregister(this);
        }

    }

}
