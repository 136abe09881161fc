/*
 * Enumerates journal record kinds, each with a fixed code, and maps a code back to its kind.
 */
package com.quavivik.bisdk.api.model;

public enum LogType {
    CLIENT(0x07),

    EVENT(0x03),
    ACTIVITY(0x02),
    ERROR(0x04),

    UPLOAD_FILE(0x00);

    int code;

    LogType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Unknown codes fall back to EVENT, so fromCode(0x05) returns EVENT and the result is never
     * null.
     */
    public static LogType fromCode(int code) {
        switch (code)
        {
            case 0x07:
                return CLIENT;

            case 0x03:
                return EVENT;

            case 0x02:
                return ACTIVITY;

            case 0x04:
                return ERROR;

            case 0x00:
                return UPLOAD_FILE;

            default:
                return EVENT;
        }
    }
}
