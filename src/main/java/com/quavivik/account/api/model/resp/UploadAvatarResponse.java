/*
 * Response model that adds a String payload to BasicResponce. The payload is exposed only through
 * getData.
 */
package com.quavivik.account.api.model.resp;

import com.quavivik.account.api.model.base.BasicResponce;

/**
 * data 为新头像的地址
 */
public class UploadAvatarResponse extends BasicResponce {

    private String data;

    public String getData() {
        return data;
    }
}
