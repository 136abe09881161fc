/*
 * Reply model with a status that defaults to -1.
 */
package com.quavivik.account.bi;

/**
 * 登录页 JS SDK 登录请求的回复：status 为 0 表示成功
 */
public class AccountJSLoginModel {

    /**
     * If status is never set, it stays -1 and isSuccess returns false.
     */
    private int status = -1;
    private String message;

    public boolean isSuccess() {
        return status == 0;
    }

    public int getCode() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
