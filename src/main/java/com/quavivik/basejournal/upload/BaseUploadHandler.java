/*
 * Last pipeline stage. Every store notification, whether or not storing worked, calls
 * handleUploadEvent with the configured strategy; by default that goes to scheduleUpload, which
 * does nothing. Results come back through notifyUpload*, which pass through the overridable
 * onUpload* methods to the optional listener.
 */
package com.quavivik.basejournal.upload;

import com.quavivik.basejournal.looper.JournalLooper;
import com.quavivik.basejournal.model.JournalEntry;
import com.quavivik.basejournal.store.BaseStoreHandler;

/**
 * 上传：每次存储后按策略安排上传。子类实现 handleUploadEvent 或 scheduleUpload 之一；
 * getWorker/notifyUpload* 与 getLooper/onUpload* 相同。
 */
public abstract class BaseUploadHandler<T extends JournalEntry> implements BaseStoreHandler.OnStoreListener<T> {

    private final JournalLooper looper;
    private final IUploadStrategy strategy;
    private final OnUploadListener listener;

    public BaseUploadHandler(JournalLooper looper, IUploadStrategy strategy, OnUploadListener listener) {
        this.looper = looper;
        this.strategy = strategy;
        this.listener = listener;
    }

    @Override
    public void onStored(T event, boolean result) {
        // The event and the store result are ignored here; whether and what to upload is left to
        // the strategy and the subclass.
        handleUploadEvent(strategy);
    }

    public JournalLooper getLooper() {
        return looper;
    }

    public JournalLooper getWorker() {
        return looper;
    }

    public IUploadStrategy getStrategy() {
        return strategy;
    }

    protected void handleUploadEvent(IUploadStrategy strategy) {
        scheduleUpload(strategy);
    }

    protected void scheduleUpload(IUploadStrategy strategy) {
    }

    /**
     * Overriding this also intercepts notifyUploadSuccess, which calls it; call super to keep the
     * listener informed.
     */
    protected void onUploadSuccess(int code, Object data, Object response) {
        if (listener != null) {
            listener.onUploadSuccess(code, data, response);
        }
    }

    /**
     * Works like onUploadSuccess, but for failures.
     */
    protected void onUploadFail(int code, Object data, Object response) {
        if (listener != null) {
            listener.onUploadFail(code, data, response);
        }
    }

    protected void notifyUploadSuccess(int code, Object data, Object response) {
        onUploadSuccess(code, data, response);
    }

    protected void notifyUploadFailure(int code, Object data, Object response) {
        onUploadFail(code, data, response);
    }

    public interface OnUploadListener {
        void onUploadSuccess(int code, Object data, Object response);

        void onUploadFail(int code, Object data, Object response);
    }
}
