/*
 * Adapts QQ login results to OnSocialLoginListener. Completion passes openid and access_token, an
 * error passes its message, and cancel reports failure with an empty message.
 */
package com.quavivik.account.social;

import android.content.Context;

import com.quavivik.social.sdk.SocialPlatform;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ 授权的结果：成功时交出 openid 与 access_token
 */
public class QQLoginListener implements IUiListener {

    private final SocialLoginManager.OnSocialLoginListener mListener;

    /**
     * The context parameter is not kept.
     */
    public QQLoginListener(Context context, SocialLoginManager.OnSocialLoginListener listener) {
        mListener = listener;
    }

    @Override
    public void onComplete(Object response) {
        // A response that is not a JSONObject becomes an empty object. optString then yields empty
        // strings, and onSocialLogin is still called with them.
        JSONObject json = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
        mListener.onSocialLogin(SocialPlatform.PLATFORM_QQ, json.optString("openid"), json.optString("access_token"));
    }

    @Override
    public void onError(UiError error) {
        mListener.onSocialLoginFail(SocialPlatform.PLATFORM_QQ, error.errorMessage);
    }

    @Override
    public void onCancel() {
        mListener.onSocialLoginFail(SocialPlatform.PLATFORM_QQ, "");
    }
}
