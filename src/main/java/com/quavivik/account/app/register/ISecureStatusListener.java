/*
 * Callback contract that SecureManager calls on every setter call, passing the new flag value.
 */
package com.quavivik.account.app.register;

/**
 * 账号安全状态的变化：登录密码、支付密码、实名认证
 */
public interface ISecureStatusListener {

    void onPasswordChanged(boolean isSet);

    void onPayPasswordChanged(boolean isSet);

    void onRealNameAuthChanged(boolean isAuth);
}
