/*
 * Upload modes that scheduleUpload switches on, exposed as IUploadStrategy values.
 */
package com.quavivik.dsp.journal.store;

import com.quavivik.basejournal.upload.IUploadStrategy;

/**
 * 日志上传策略
 *
 */
public enum UploadStrategy implements IUploadStrategy {

    DEFAULT, REAL_TIME, PER_30_SECONDS;

    @Override
    public int getValue() {
        // The value is the ordinal: DEFAULT 0, REAL_TIME 1, PER_30_SECONDS 2.
        return ordinal();
    }

}
