/*
 * Result sink used by SocialLoginManager; on success it receives the platform enum name.
 */
package com.quavivik.account.html5;

/**
 * 第三方账号登录/绑定的结果
 */
public interface SocialBindCallback {

    void onSocialBindSuccess(String result);

    void onSocialBindFail(String message);
}
