/*
 * Response model that adds one UserInfo payload to BasicResponce. It offers no setter, only the
 * getData reader.
 */
package com.quavivik.account.api.model.resp;

import com.quavivik.account.api.model.UserInfo;
import com.quavivik.account.api.model.base.BasicResponce;

/**
 * data 为用户信息与令牌
 */
public class RefreshTokenResponse extends BasicResponce {

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
