/*
 * First pipeline stage. dispatch queues each event onto the capture thread, where the subclass
 * handles it and then the listener, such as BaseStoreHandler, receives it. Events run one at a
 * time, in the order they were posted.
 */
package com.quavivik.basejournal.capture;

import android.os.Handler;

import com.quavivik.basejournal.config.CaptureConfig;
import com.quavivik.basejournal.core.JournalHandler;
import com.quavivik.basejournal.model.JournalEntry;

/**
 * 采集：在日志线程上处理数据，再交给下一环（存储）
 */
public abstract class BaseCaptureHandler<T extends JournalEntry> implements JournalHandler<T> {

    private final Handler handler;
    private final QueuePipelineListener<T> listener;

    public BaseCaptureHandler(CaptureConfig config, QueuePipelineListener<T> listener) {
        this.handler = new Handler(config.getLooper());
        this.listener = listener;
    }

    @Override
    public void dispatch(final T event) {
        // Posting lets dispatch return at once; handleEvent and onCaptured then run back to back
        // on the same thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleEvent(event);
                if (listener != null) {
                    listener.onCaptured(event);
                }
            }
        });
    }

    protected abstract void handleEvent(T event);

    public interface QueuePipelineListener<T> {
        void onCaptured(T event);
    }
}
