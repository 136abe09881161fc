/*
 * Process-wide holder of the BI client. Callers fetch the client on each use, so a client set
 * later is picked up.
 */
package com.quavivik.bisdk.api;

import android.content.Context;

import com.quavivik.bisdk.api.model.ClientData;

/**
 * 持有应用创建的 BI 客户端，各打点入口经由它调用
 */
public class BiSdkApi {

    private static final BiSdkApi INSTANCE = new BiSdkApi();

    /**
     * Volatile, so a client set on one thread is seen by the others.
     */
    private volatile BiApi client;

    public static BiSdkApi getInstance() {
        return INSTANCE;
    }

    public void setClient(BiApi client) {
        this.client = client;
    }

    public BiApi getClient() {
        return client;
    }

    /**
     * 公共信息（上传文件时随文件发送）
     */
    public ClientData getCommonInfo(Context context) {
        // Null until setClient has been called.
        return client != null ? client.getClientData(context) : null;
    }
}
