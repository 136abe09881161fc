/*
 * Keeps one shared list of Listener objects behind a lazily created singleton and calls onEvent on
 * each, in the order added, when notifyListeners runs; dispatch walks a copy, so a listener may
 * add or remove listeners from inside onEvent.
 */
package com.quavivik.dsp.ad.store;

import java.util.ArrayList;
import java.util.List;

/**
 * 回调管理
 */

public class CallbackRegistry {

    private static volatile CallbackRegistry instance = null;

    private List<Listener> listeners = new ArrayList<>();

    /**
     * Double-checked locking: the volatile field lets threads that skip the lock see the instance
     * built inside it.
     */
    public static CallbackRegistry getInstance() {

        if (instance == null) {
            synchronized (CallbackRegistry.class) {
                if (instance == null) {
                    instance = new CallbackRegistry();
                }
            }
        }
        return instance;
    }

    private CallbackRegistry() {

    }

    public void addListener(Listener listener) {
        // Duplicates, judged by equals, are skipped, so a listener gets one onEvent per dispatch.
        if (null != listeners && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void notifyListeners() {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onEvent();
        }
    }

    public interface Listener {
        void onEvent();
    }

}
