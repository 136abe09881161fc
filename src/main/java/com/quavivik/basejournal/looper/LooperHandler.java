/*
 * Wraps a Handler bound to a JournalLooper's thread. Messages sent from any thread are handled on
 * that thread by onHandleMessage, which subclasses override. Each message carries only a what
 * code.
 */
package com.quavivik.basejournal.looper;

import android.os.Handler;
import android.os.Message;

/**
 * 在日志线程上处理消息
 */
public class LooperHandler {

    private final Handler handler;

    public LooperHandler(JournalLooper looper) {
        handler = new Handler(looper.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onHandleMessage(msg);
            }
        };
    }

    protected void onHandleMessage(Message message) {
    }

    public void sendMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public void sendMessageDelayed(int what, long delayMillis) {
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * Lets a caller check before sendMessageDelayed, so the same delayed message is not queued
     * twice.
     */
    public boolean hasMessage(int what) {
        return handler.hasMessages(what);
    }
}
