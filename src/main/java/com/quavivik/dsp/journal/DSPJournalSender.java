package com.quavivik.dsp.journal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.quavivik.basejournal.core.AbstractJournal;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.journal.event.JournalEvent;

import junit.framework.Assert;

/**
 * Sends journal events to {@link DSPJournalService}, sample code as follows:
 * <pre>
 *  <code>
 *      DSPJournalSender.getInstance().send(mContext,journalEvent,mEid);
 *  </code>
 * </pre>
 */
public final class DSPJournalSender extends AbstractJournal<JournalEvent, String> {

    /**
     * The internal INSTANCE.
     */
    private static DSPJournalSender INSTANCE = new DSPJournalSender();

    /**
     * Gets the single INSTANCE of DSPJournalSender.
     *
     * @return single INSTANCE of DSPJournalSender
     */
    public static DSPJournalSender getInstance() {
        // The instance is created eagerly when the class loads, so this never returns null.
        return INSTANCE;
    }

    /**
     * Instantiates a new journal sender.
     */
    private DSPJournalSender() {
    }

    /**
     * Send journal track information to the journal service.
     *
     * @param context the {@link Context}
     * @param data    the event to capture
     * @param eId     the event id
     */
    public void send(@NonNull Context context, @NonNull JournalEvent data, @NonNull String eId) {
        // Passes the application context so a caller's Activity is not retained by the service
        // start. The single eId becomes the first element of the varargs array.
        capture(context.getApplicationContext(), data, new String[]{eId});
    }

    /**
     * These helpers fix the event id strings. The literals ("show", "click", "req", and so on) are
     * the ids recorded with the event.
     */
    public void trackShow(@NonNull Context context, @NonNull JournalEvent event) {
        send(context, event, "show");
    }

    public void trackClick(@NonNull Context context, @NonNull JournalEvent event) {
        send(context, event, "click");
    }

    public void trackClose(@NonNull Context context, @NonNull JournalEvent event) {
        send(context, event, "close");
    }

    public void trackReplay(@NonNull Context context, @NonNull JournalEvent event) {
        send(context, event, "replay");
    }

    public void trackSkip(@NonNull Context context, @NonNull JournalEvent event) {
        send(context, event, "skip");
    }

    public void trackRequest(@NonNull Context context, @NonNull JournalEvent event) {
        send(context, event, "req");
    }

    public void trackInsertImage(@NonNull Context context, @NonNull JournalEvent event) {
        send(context, event, "ins_img");
    }

    public void trackNoWeChat(@NonNull Context context, @NonNull JournalEvent event) {
        send(context, event, "nowechat");
    }

    @Override
    protected void onCapture(Context context, JournalEvent journalEvent, String... eId) {
        // This is junit's Assert, not the Java assert statement, so it throws on a null or empty
        // array whatever the build settings.
        Assert.assertTrue(eId != null && eId.length > 0);
        String id = eId[0];

        // An empty id throws before anything is sent to the service.
        if (TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException("eId should not be null or empty");
        }

        // A null event skips stamping and is passed on, and captureEvent then drops it without
        // sending.
        if (journalEvent != null && !TextUtils.isEmpty(id)) {
            journalEvent.setEventId(id);
            // Both the event id and the user id are overwritten at capture, replacing any values
            // already set on the event.
            journalEvent.setUserId(DSPSDK.getUserId());
        }
        DSPJournalService.captureEvent(context, journalEvent);
    }
}
