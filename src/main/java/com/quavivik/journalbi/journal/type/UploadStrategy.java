/*
 * Three upload strategies; getValue returns each constant's constructor number, while
 * JournalUploadHandler switches on the constant itself.
 */
package com.quavivik.journalbi.journal.type;

import com.quavivik.basejournal.upload.IUploadStrategy;

public enum UploadStrategy implements IUploadStrategy {

    DEFAULT(1),
    REAL_TIME(0),
    PER_30_SECONDS(90);

    int value;

    UploadStrategy(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return this.value;
    }
}
