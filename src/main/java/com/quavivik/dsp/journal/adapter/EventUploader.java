package com.quavivik.dsp.journal.adapter;

import com.quavivik.basejournal.capture.BaseCaptureHandler;
import com.quavivik.basejournal.config.CaptureConfig;
import com.quavivik.dsp.journal.event.JournalEvent;

/**
 * Handles JournalEvent items. The sender and callback go unchanged to BaseCaptureHandler.
 */
public class EventUploader extends BaseCaptureHandler<JournalEvent> {

    public EventUploader(CaptureConfig sender, QueuePipelineListener<JournalEvent> uploadCallback) {
        super(sender, uploadCallback);
    }

    @Override
    protected void handleEvent(JournalEvent event) {

    }

}
