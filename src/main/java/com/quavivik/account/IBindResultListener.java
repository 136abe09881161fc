/*
 * Callback for the outcome of binding or unbinding a third-party account, with one method per
 * result, each given the platform code.
 */
package com.quavivik.account;

/**
 * 第三方账号绑定、解绑的结果，platform 为 SocialPlatform 的值
 */
public interface IBindResultListener {

    void onBindSuccess(int platform);

    void onBindFail(int platform);

    void onUnbindSuccess(int platform);

    void onUnbindFail(int platform);
}
