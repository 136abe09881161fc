/*
 * Common status and message of account responses; getStatus and getCode both return the same
 * status field.
 */
package com.quavivik.account.api.model.base;

import java.io.Serializable;

/**
 * 账号接口回复的公共部分：status 为 0 表示成功，否则 message 为服务端的说明
 */
public class BasicResponce implements Serializable {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public int getCode() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Prints both fields, for example {status=0, message=null} when no message was sent.
        return "{status=" + status + ", message=" + message + "}";
    }
}
