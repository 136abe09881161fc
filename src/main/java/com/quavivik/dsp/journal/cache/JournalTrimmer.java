/*
 * Keeps the local journal table within a JournalLimit rule as events arrive and stores each event.
 * handleStoreEvent first trims through the shared JournalDbHelper singleton, then inserts the
 * event as a not-uploaded row, and returns true every time.
 */
package com.quavivik.dsp.journal.cache;

import android.content.Context;

import com.quavivik.basejournal.looper.JournalLooper;
import com.quavivik.basejournal.store.BaseStoreHandler;
import com.quavivik.basejournal.store.IStoreStrategy;
import com.quavivik.dsp.journal.event.JournalEvent;

public class JournalTrimmer extends BaseStoreHandler<JournalEvent> {

    private JournalDbHelper database;
    public static final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000;

    public JournalTrimmer(Context context, JournalLooper reporter, IStoreStrategy trimRule, BaseStoreHandler.OnStoreListener<JournalEvent> processListener) {
        super(reporter, trimRule, processListener);
        database = JournalDbHelper.getInstance(context);
    }

    @Override
    protected boolean handleStoreEvent(JournalEvent event, IStoreStrategy rule) {
        // Trimming runs before the insert, so the table can end one row above the count limit.
        applyLimit(rule);
        if (event != null) {
            database.insertEntry(event);
        }
        return true;
    }

    private void applyLimit(IStoreStrategy rule) {
        if (rule != null) {
            // The rule must be a JournalLimit; any other IStoreStrategy fails this cast.
            JournalLimit journalRule = (JournalLimit) rule;
            switch (journalRule) {
                case COUNT_UPPER_LIMIT_10000:
                    // Example: with 10,005 rows the excess is 5, and the five lowest ids are
                    // deleted; at 10,000 or fewer, nothing is.
                    int limit = JournalLimit.COUNT_UPPER_LIMIT_10000.getLimit();
                    long count = database.countEntries();
                    int result = (int) (count - limit);
                    if (result > 0) {
                        database.deleteOldest(result);
                    }
                    break;
                case TIME_EXPIRE_LIMIT_3D:
                    long now = System.currentTimeMillis();
                    // The product is computed in long: 3 × 86,400,000 = 259,200,000 ms, so rows
                    // created more than three days ago are deleted.
                    long apply = now - JournalLimit.TIME_EXPIRE_LIMIT_3D.getLimit() * MILLIS_PER_DAY;
                    long diff = now - apply;
                    if (diff > 0) {
                        database.deleteOlderThan(apply);
                    }
                    break;
            }
        }
    }
}
