/*
 * Keeps five persistent, increasing sequence counters: client, activity, event, error and total.
 * Each lives in memory in an AtomicLong and is mirrored to preferences under its own key.
 * loadCounts should run before nextCount so that each counter resumes after the last number it
 * handed out. Every public method synchronizes on the class.
 */
package com.quavivik.journalbi.journal.helper;

import android.content.Context;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.journalbi.journal.payload2.BiLogger;

import java.util.concurrent.atomic.AtomicLong;

public class CounterHelper {

    private static final String KEY_CLIENT_COUNT = "bi_preference_key_client_count";
    private static final String KEY_ACTIVITY_COUNT = "bi_preference_key_activity_count";
    private static final String KEY_EVENT_COUNT = "bi_preference_key_event_count";
    private static final String KEY_ERROR_COUNT = "bi_preference_key_error_count";
    private static final String KEY_TOTAL_COUNT = "bi_preference_key_total_count";
    private static AtomicLong clientCount = new AtomicLong();
    private static AtomicLong activityCount = new AtomicLong();
    private static AtomicLong eventCount = new AtomicLong();
    private static AtomicLong errorCount = new AtomicLong();
    private static AtomicLong totalCount = new AtomicLong();

    /**
     * Each constant pairs its preference key with its shared static counter, so callers select a
     * counter by type alone.
     */
    public enum CounterType {
        CLIENT(KEY_CLIENT_COUNT, clientCount),
        ACTIVITY(KEY_ACTIVITY_COUNT, activityCount),
        EVENT(KEY_EVENT_COUNT, eventCount),
        ERROR(KEY_ERROR_COUNT, errorCount),
        TOTAL(KEY_TOTAL_COUNT, totalCount);

        private String key;
        private AtomicLong counter;

        CounterType(String key, AtomicLong counter) {
            this.key = key;
            this.counter = counter;
        }

        public String getKey() {
            return key;
        }

        public AtomicLong getCounter() {
            return counter;
        }
    }

    public static synchronized void loadCounts(Context context) {
        BiLogger.logDebug("BICountHelper init.");
        for (CounterType type : CounterType.values()) {
            loadCounter(context, type);
        }
    }

    public static synchronized void loadCounter(Context context, CounterType type) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        // A missing key reads as -1, so a fresh install starts at 0. Otherwise the counter resumes
        // one past the stored value, for example a stored 41 gives 42.
        type.getCounter().set(prefs.getLong(type.getKey(), -1L) + 1);
    }

    public static synchronized long nextCount(Context context, CounterType type) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(context);
        // The value returned is the one stored, not the incremented one. With 42 in memory, this
        // returns 42, writes 42 and leaves 43 in memory, which is the value loadCounter rebuilds
        // after a restart.
        long count = type.getCounter().getAndIncrement();
        prefs.putLong(type.getKey(), count);
        return count;
    }
}
