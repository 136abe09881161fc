/*
 * Looks up runtime values for the account SDK on each call: environment and Context from the
 * shared AppContext, and the app key, secret and source from manifest meta-data under the keys
 * below. Nothing is cached here, so a change in AppContext shows on the next call.
 */
package com.quavivik.account;

import android.content.Context;

import com.quavivik.common.util.ManifestUtils;
import com.quavivik.framework.app.AppContext;
import com.quavivik.framework.mode.Environment2;

/**
 * 账号 SDK 的运行信息：环境、Context，以及 Manifest meta-data 中配置的应用 key、签名密钥与来源
 */
public class AccountRunTime {

    public static final String META_APP_KEY = "HJ_ACCOUNT_APP_KEY";
    public static final String META_APP_SECRET = "HJ_ACCOUNT_APP_SECRET";
    public static final String META_APP_SOURCE = "HJ_ACCOUNT_APP_SOURCE";

    private static final AccountRunTime sInstance = new AccountRunTime();

    public static AccountRunTime instance() {
        return sInstance;
    }

    public Environment2 getEnvironment() {
        return AppContext.getInstance().getEnvironment();
    }

    public Context getContext() {
        return AppContext.getInstance().getContext();
    }

    public String getAppSource() {
        // Read from the application manifest's meta-data through the current Context.
        return ManifestUtils.getMetaData(getContext(), META_APP_SOURCE);
    }

    public String getLoginKey() {
        return ManifestUtils.getMetaData(getContext(), META_APP_KEY);
    }

    public String getLoginSecret() {
        return ManifestUtils.getMetaData(getContext(), META_APP_SECRET);
    }
}
