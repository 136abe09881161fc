package com.quavivik.dsp.journal.cache;

import com.quavivik.basejournal.store.IStoreStrategy;

/**
 * The meaning of limit depends on the constant: a row count for one and a number of days for the
 * other.
 */
public enum JournalLimit implements IStoreStrategy {
    // the max local record counts
    COUNT_UPPER_LIMIT_10000(10000),
    // the max local record lasted time, in days
    TIME_EXPIRE_LIMIT_3D(3);

    private int limit;

    JournalLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return this.limit;
    }

    @Override
    public int getValue() {
        return this.limit;
    }
}
