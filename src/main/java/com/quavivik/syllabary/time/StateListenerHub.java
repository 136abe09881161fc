/*
 * Process-wide registry that passes an active or inactive flag to its listeners in the order they
 * were added. Adding, removing and dispatching all lock the single instance, so another thread
 * cannot change the list during a dispatch.
 */
package com.quavivik.syllabary.time;

import java.util.ArrayList;
import java.util.List;

public class StateListenerHub {
    private static StateListenerHub instance = new StateListenerHub();
    private static List<StateListener> listeners = new ArrayList<>();

    private StateListenerHub() {
    }

    public static StateListenerHub getInstance() {
        return instance;
    }

    public synchronized void addListener(StateListener listener) {
        if (listener != null) {
            // Duplicates are kept, so a listener added twice is called twice, and each remove
            // takes out only one copy.
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(StateListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public synchronized void dispatchState(boolean isActive) {
        // Callbacks must not add or remove listeners. The lock is reentrant, and changing the list
        // during this loop makes the ArrayList iterator throw ConcurrentModificationException.
        for (StateListener listener : listeners) {
            if (listener == null) continue;
            if (isActive) {
                listener.onActive();
            } else {
                listener.onInactive();
            }
        }
    }

    public interface StateListener {

        void onActive();
        void onInactive();
    }

}
