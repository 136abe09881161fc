package com.quavivik.dsp.journal.adapter;

import com.quavivik.basejournal.handler.JournalHandler;
import com.quavivik.basejournal.sender.JournalSender;
import com.quavivik.dsp.journal.event.JournalEvent;

/**
 * Handles JournalEvent items. The sender and callback go unchanged to JournalHandler.
 */
public class EventUploader extends JournalHandler<JournalEvent> {

    public EventUploader(JournalSender sender, Callback<JournalEvent> uploadCallback) {
        super(sender, uploadCallback);
    }

    @Override
    protected void handle(JournalEvent event) {

    }

}
