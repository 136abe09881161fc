/*
 * Response model for older account endpoints; it adds a server message field to the shared request
 * data base.
 */
package com.quavivik.account.api;

import com.quavivik.http.cache.AbsRequestData;

/**
 * 旧账号接口的回复：code 为 0 表示成功，message 为服务端说明
 */
public class BaseAccountModel extends AbsRequestData {

    private String message;

    public String getMessage() {
        return message;
    }
}
