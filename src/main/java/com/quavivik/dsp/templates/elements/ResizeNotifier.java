/*
 * A process-wide registry that passes image size changes on to listeners. DSPImage calls
 * notifySizeChanged with a view name and pixel size once a picture loads. Each registered listener
 * is called in registration order. The single instance is created lazily with double-checked
 * locking.
 */
package com.quavivik.dsp.templates.elements;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片大小变化通知者
 */

public class ResizeNotifier {

    /**
     * volatile is required so that double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile ResizeNotifier instance;

    /**
     * Listeners must not be added or removed from inside onSizeChanged, because the foreach in
     * notifySizeChanged would then throw ConcurrentModificationException.
     */
    private List<ResizeListener> listeners = new ArrayList<>();

    public interface ResizeListener {
        void onSizeChanged(String viewName, int width, int height);
    }

    public static ResizeNotifier getInstance() {
        if (instance == null) {
            synchronized (ResizeNotifier.class) {
                if (instance == null) {
                    instance = new ResizeNotifier();
                }
            }
        }
        return instance;
    }

    private ResizeNotifier() {

    }

    public void addListener(ResizeListener listener) {
        // Null and duplicate listeners (compared with equals) are ignored, so each listener is
        // notified at most once per change.
        if (listeners == null || listeners.contains(listener) || listener == null) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(ResizeListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    public void clearListeners() {
        if (listeners == null) {
            return;
        }
        listeners.clear();
    }

    public void notifySizeChanged(String viewName, int newWidth, int newHeight) {
        if (listeners == null || listeners.size() <= 0) {
            return;
        }
        // Every listener gets the same view name. Listeners must filter by name themselves if they
        // only care about one view.
        for (ResizeListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onSizeChanged(viewName, newWidth, newHeight);
        }
    }
}
