/*
 * Single store strategy, DEFAULT, whose getValue returns the number 1 passed to its constructor.
 */
package com.quavivik.journalbi.journal.type;

import com.quavivik.basejournal.store.IStoreStrategy;

public enum StoreType implements IStoreStrategy {

    DEFAULT(1);

    int value;

    StoreType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
