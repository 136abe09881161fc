/*
 * Singleton that holds weakly referenced VisibilityListener objects and calls onShow or onHide on
 * each one still reachable. Adding ignores null and any listener already present by identity, and
 * removal stops at the first match, so each listener appears at most once.
 */
package com.quavivik.browser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 单例，向已注册的监听分发显示与隐藏事件。
 */
public class LifecycleDispatcher {

    private static volatile LifecycleDispatcher instance;

    private List<WeakReference<VisibilityListener>> listeners;

    public LifecycleDispatcher() {
        listeners = new ArrayList<>();
    }

    public static LifecycleDispatcher getInstance() {
        if (instance == null) {
            synchronized (LifecycleDispatcher.class) {
                if (instance == null) {
                    instance = new LifecycleDispatcher();
                }
            }
        }
        return instance;
    }

    public void notifyShow() {
        // Cleared references are never pruned, only skipped here and in notifyHide.
        for (WeakReference<VisibilityListener> l : listeners) {
            if (l.get() != null) {
                l.get().onShow();
            }
        }
    }

    public void notifyHide() {
        for (WeakReference<VisibilityListener> l : listeners) {
            if (l.get() != null) {
                l.get().onHide();
            }
        }
    }

    public void addListener(VisibilityListener listener) {
        if (listener == null) {
            return;
        }
        for (WeakReference<VisibilityListener> l : listeners) {
            if (l != null && listener == l.get()) {
                return;
            }
        }

        WeakReference<VisibilityListener> la = new WeakReference<>(listener);
        listeners.add(la);
    }

    public void removeListener(VisibilityListener listener) {
        if (listener == null) {
            return;
        }
        for (WeakReference<VisibilityListener> l : listeners) {
            if (l != null && listener == l.get()) {
                // Returning right after remove stops the for-each iterator before it advances over
                // the changed list, which would otherwise throw ConcurrentModificationException.
                listeners.remove(l);
                return;
            }
        }
    }

    public interface VisibilityListener {
        void onShow();

        void onHide();
    }

}
