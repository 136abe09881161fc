/*
 * Enumerates lifecycle, page, event, error, file-upload and startup actions, each paired with a
 * fixed integer code from 0 to 8.
 */
package com.quavivik.bisdk.api.model;

public enum BIAction
{
    ON_RESUME(0),
    ON_PAUSE(1),

    ON_PAGE_START(2),
    ON_PAGE_END(3),

    ON_EVENT(4),
    ON_ERROR(5),
    ON_ERROR_CODE(6),

    ON_UPLOAD_FILE(7),

    ON_START_UP(8);


    private int code;

    BIAction(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
