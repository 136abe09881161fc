/*
 * Lists the page states that FailPage.setStatus switches on, each with a fixed integer code from 0
 * to 3.
 */
package com.quavivik.browser.view.loading;

public enum PageStatus
{
    STATUS_GONE(0), STATUS_LOADING(1), STATUS_ERROR(2), STATUS_FULL_ERROR(3);

    private int code;

    private PageStatus(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }

}
