/*
 * Second pipeline stage. As the capture listener it receives each event on the capture thread and
 * stores it through handleStoreEvent with the configured strategy. It then passes the event and
 * the boolean result on to its listener, such as BaseUploadHandler.
 */
package com.quavivik.basejournal.store;

import com.quavivik.basejournal.capture.BaseCaptureHandler;
import com.quavivik.basejournal.looper.JournalLooper;
import com.quavivik.basejournal.model.JournalEntry;

/**
 * 存储：采集后的数据在日志线程上存储，然后通知上传
 */
public abstract class BaseStoreHandler<T extends JournalEntry> implements BaseCaptureHandler.QueuePipelineListener<T> {

    private final JournalLooper looper;
    private final IStoreStrategy strategy;
    private final OnStoreListener<T> listener;

    public BaseStoreHandler(JournalLooper looper, IStoreStrategy strategy, OnStoreListener<T> listener) {
        this.looper = looper;
        this.strategy = strategy;
        this.listener = listener;
    }

    @Override
    public void onCaptured(T event) {
        // The listener is called whether result is true or false.
        boolean result = handleStoreEvent(event, strategy);
        if (listener != null) {
            listener.onStored(event, result);
        }
    }

    public JournalLooper getLooper() {
        return looper;
    }

    protected abstract boolean handleStoreEvent(T event, IStoreStrategy strategy);

    public interface OnStoreListener<T> {
        void onStored(T event, boolean result);
    }
}
