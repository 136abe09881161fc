/*
 * Runnable that calls runDeferredTask on the AccountService it was given.
 */
package com.rennorel.sdk.auth.core;

final class CallbackRunner implements Runnable {

    private AccountService callback;

    CallbackRunner(AccountService callback) {
        this.callback = callback;
    }

    @Override
    final public void run() {
        callback.runDeferredTask();
    }
}
