/*
 * Process-wide singleton holding three account security flags in memory. Each setter stores its
 * value and then calls the matching method on every registered listener, even when the value did
 * not change. Listeners live in a copy-on-write list, so adding or removing one during a
 * notification leaves the loop in progress untouched.
 */
package com.quavivik.account.app.register;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 当前账号的安全状态；每次设置都通知已登记的监听
 */
public final class SecureManager {

    public static final SecureManager INSTANCE = new SecureManager();

    /**
     * Iteration works on a snapshot, so a listener that unregisters itself inside a callback
     * causes no ConcurrentModificationException.
     */
    private final List<ISecureStatusListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * All three flags start false, and nothing in this class persists them.
     */
    private boolean changedPassword;
    private boolean setPayPassword;
    private boolean realNameAuth;

    private SecureManager() {
    }

    public void registerListener(ISecureStatusListener listener) {
        // The contains check keeps a listener from being added twice, which would otherwise mean
        // two notifications per change. Matching uses equals.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterListener(ISecureStatusListener listener) {
        listeners.remove(listener);
    }

    public boolean isChangedPassword() {
        return changedPassword;
    }

    public void setChangedPassword(boolean changedPassword) {
        this.changedPassword = changedPassword;
        for (ISecureStatusListener listener : listeners) {
            listener.onPasswordChanged(changedPassword);
        }
    }

    public boolean isSetPayPassword() {
        return setPayPassword;
    }

    public void setSetPayPassword(boolean setPayPassword) {
        this.setPayPassword = setPayPassword;
        for (ISecureStatusListener listener : listeners) {
            listener.onPayPasswordChanged(setPayPassword);
        }
    }

    public boolean isRealNameAuth() {
        return realNameAuth;
    }

    public void setRealNameAuth(boolean realNameAuth) {
        this.realNameAuth = realNameAuth;
        for (ISecureStatusListener listener : listeners) {
            listener.onRealNameAuthChanged(realNameAuth);
        }
    }
}
