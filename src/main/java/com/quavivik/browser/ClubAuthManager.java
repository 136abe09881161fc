/*
 * Process-wide singleton for the club sign-in state: an authorized flag set by callers, and a
 * cookie expiry in milliseconds that isAuthValid checks with a grace window chosen by where the
 * check happens. It also keeps weakly referenced LifecycleListener objects and forwards foreground
 * and background notifications to those still alive.
 */
package com.quavivik.browser;

import com.quavivik.common.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ClubAuthManager {

    public static final String CHECK_IN_LIFECYCLE = "check_in_lifecycle";
    public static final String CHECK_IN_LOAD_URL  = "check_in_load_url";

    private static volatile ClubAuthManager instance;

    /**
     * Weak references let listeners be collected without being removed. Cleared references stay in
     * the list, and the notify loops skip them.
     */
    private List<WeakReference<LifecycleListener>> listeners = new ArrayList<>();
    private boolean authorized;
    private long    cookieExpiry;

    public static ClubAuthManager getInstance() {
        if (instance == null) {
            synchronized (ClubAuthManager.class) {
                if (instance == null) {
                    instance = new ClubAuthManager();
                }
            }
        }
        return instance;
    }

    public void notifyForeground() {
        for (WeakReference<LifecycleListener> l : listeners) {
            if (l.get() != null) {
                l.get().onForeground();
            }
        }
    }

    public void notifyBackground() {
        for (WeakReference<LifecycleListener> l : listeners) {
            if (l.get() != null) {
                l.get().onBackground();
            }
        }
    }

    public void addListener(LifecycleListener listener) {
        if (listener == null) {
            return;
        }
        // Compares by identity, so the same listener object is never added twice.
        for (WeakReference<LifecycleListener> l : listeners) {
            if (l != null && listener == l.get()) {
                return;
            }
        }

        WeakReference<LifecycleListener> la = new WeakReference<>(listener);
        listeners.add(la);
    }

    public void removeListener(LifecycleListener listener) {
        if (listener == null) {
            return;
        }
        for (WeakReference<LifecycleListener> l : listeners) {
            if (l != null && listener == l.get()) {
                // Returning right after remove leaves the for-each loop before its iterator
                // advances again, which avoids ConcurrentModificationException.
                listeners.remove(l);
                return;
            }
        }
    }

    public long getCookieExpiry() {
        return cookieExpiry;
    }

    public void setCookieExpiry(long cookieExpiry) {
        // Takes seconds and stores milliseconds. Zero, or any value not later than now, is
        // replaced by now plus 24 hours (86,400,000 ms). Both log lines print the seconds
        // argument.
        Logger.log("KKK cookieExpiry: " + cookieExpiry);
        this.cookieExpiry = cookieExpiry * 1000;
        if (this.cookieExpiry <= System.currentTimeMillis()) {
            this.cookieExpiry = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
            Logger.log("KKK mCookieExpiry is early system time: " + cookieExpiry);
        }
    }

    /**
     * 是否登录Club
     *
     * @param type lifecycle || load url
     */
    public boolean isAuthValid(String type) {
        // type must not be null. A lifecycle check still accepts the cookie up to 30 minutes after
        // expiry, a load-URL check up to 1 minute, and any other type gets no grace. Example: with
        // an expiry 10 minutes ago, CHECK_IN_LIFECYCLE returns true and CHECK_IN_LOAD_URL returns
        // false.
        long currTime = System.currentTimeMillis();
        if (type.equals(CHECK_IN_LIFECYCLE)) {
            currTime -= 30 * 60 * 1000;
        } else if (type.equals(CHECK_IN_LOAD_URL)) {
            currTime -= 60 * 1000;
        }
        Logger.log("clubAuth -> currTime: " + currTime + " expiryTime: " + cookieExpiry);
        return cookieExpiry > currTime;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public interface LifecycleListener {
        void onForeground();

        void onBackground();
    }
}
