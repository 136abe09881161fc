/*
 * Drives third-party login. login starts a WeChat or QQ authorization, and both report into the
 * single mOnSocialLoginListener, which sends the open id and token to thirdPartLogin. A usable
 * reply logs the user in through AccountManager and then notifies the optional IBindResultListener
 * and SocialBindCallback; every failure path ends in onSocialLoginFail, which notifies the same
 * two. The WeChat result arrives through a static hook on BaseWXEntryActivity, and clear removes
 * that hook.
 */
package com.quavivik.account.social;

import android.app.Activity;
import android.content.Context;

import com.quavivik.account.AccountManager;
import com.quavivik.account.AccountRunTime;
import com.quavivik.account.IBindResultListener;
import com.quavivik.account.api.AccountSDKAPI;
import com.quavivik.account.api.model.req.ThirdPartLoginRequest;
import com.quavivik.account.api.model.resp.ThirdPartLoginResponse;
import com.quavivik.account.html5.SocialBindCallback;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.social.sdk.SocialSDK;
import com.quavivik.social.sdk.SocialPlatform;
import com.quavivik.social.sdk.wx.BaseWXEntryActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Map;

/**
 * 第三方账号登录：向微信或 QQ 取得授权，再以其 open id 与令牌在账号服务登录（/thirdparty/login）。
 * 微博、华为与一键登录在本应用中没有可用的 SDK，login 返回 false。
 */
public class SocialLoginManager {

    private final Activity mActivity;
    /**
     * Created in the constructor; getSsoHandler returns null after clear.
     */
    private SsoHandler mSsoHandler;
    /**
     * Every login call replaces this, so only the latest caller hears results.
     */
    private SocialBindCallback mCallback;
    private IBindResultListener mBindResultListener;

    private final OnSocialLoginListener mOnSocialLoginListener = new OnSocialLoginListener() {
        @Override
        public void onSocialLogin(final SocialPlatform platform, String openId, String accessToken) {
            // Only the open id, the token and the platform value vary. The app source comes from
            // AccountRunTime, and the remaining arguments are fixed nulls, zeros and true.
            ThirdPartLoginRequest request = new ThirdPartLoginRequest(openId, accessToken, 0, platform.getValue(),
                    null, AccountRunTime.instance().getAppSource(), null, null, 0, true);
            AccountSDKAPI.getInstance().thirdPartLogin(mActivity, request, new RestVolleyCallback<ThirdPartLoginResponse>() {
                @Override
                public void onSuccess(int statusCode, ThirdPartLoginResponse data, Map<String, String> headers, boolean fromCache, long elapsedMs, String requestUrl) {
                    // Three cases count as failure even on HTTP success: no body, a non-zero
                    // status, or no user data. For example, status 0 with null data goes to
                    // onFail.
                    if (data == null || data.getStatus() != 0 || data.getData() == null) {
                        onFail(statusCode, data, headers, fromCache, elapsedMs, requestUrl);
                        return;
                    }
                    // The login call returns before either listener is told.
                    AccountManager.instance().login(data.getData());
                    if (mBindResultListener != null) {
                        mBindResultListener.onBindSuccess(platform.getValue());
                    }
                    if (mCallback != null) {
                        // The callback gets the enum constant name, for example PLATFORM_QQ, while
                        // the bind listener above gets platform.getValue().
                        mCallback.onSocialBindSuccess(platform.name());
                    }
                }

                @Override
                public void onFail(int statusCode, ThirdPartLoginResponse data, Map<String, String> headers, boolean fromCache, long elapsedMs, String requestUrl) {
                    // A missing body becomes an empty failure message.
                    onSocialLoginFail(platform, data == null ? "" : data.getMessage());
                }
            });
        }

        @Override
        public void onSocialLoginFail(SocialPlatform platform, String message) {
            if (mBindResultListener != null) {
                mBindResultListener.onBindFail(platform.getValue());
            }
            if (mCallback != null) {
                mCallback.onSocialBindFail(message);
            }
        }
    };

    public SocialLoginManager(Activity activity) {
        mActivity = activity;
        mSsoHandler = new SsoHandler(activity);
    }

    @Deprecated
    public boolean login(Context context, SocialPlatform platform) {
        // Passing null also clears any callback set by an earlier call, so only
        // mBindResultListener hears the outcome.
        return login(context, platform, null);
    }

    /**
     * 开始授权；该平台不可用（如未安装微信）时返回 false
     */
    public boolean login(Context context, SocialPlatform platform, SocialBindCallback callback) {
        // This is set before the platform checks, so even a call that returns false replaces the
        // previous callback.
        mCallback = callback;
        if (platform == SocialPlatform.PLATFORM_WEIXIN) {
            if (!SocialSDK.isWXEnable(context)) {
                return false;
            }
            // The hook is static, so only one WeChat authorization can be pending. A later login,
            // from this manager or another, replaces this callback.
            BaseWXEntryActivity.setOnWXSendAuthCallback(new BaseWXEntryActivity.OnWXSendAuthCallback() {
                @Override
                public void onWXReq(Context context, SendAuth.Req req) {
                }

                @Override
                public void onWXResp(Context context, SendAuth.Resp resp) {
                    // errCode 0 is success. The authorization code in resp.code is passed in the
                    // access token slot.
                    if (resp.errCode == 0) {
                        mOnSocialLoginListener.onSocialLogin(SocialPlatform.PLATFORM_WEIXIN, resp.openId, resp.code);
                    } else {
                        mOnSocialLoginListener.onSocialLoginFail(SocialPlatform.PLATFORM_WEIXIN, resp.errStr);
                    }
                }
            });
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // state is the current time in milliseconds.
            req.state = String.valueOf(System.currentTimeMillis());
            // This returns whatever sendReq reports, so false if the request could not be handed
            // to WeChat.
            return SocialSDK.getWXAPI(context).sendReq(req);
        }
        if (platform == SocialPlatform.PLATFORM_QQ) {
            // QQ availability is not checked here, so this branch always returns true.
            SocialSDK.getTencent(context).login(mActivity, "all", new QQLoginListener(context, mOnSocialLoginListener));
            return true;
        }
        // Any other platform, including null, returns false without notifying any listener.
        return false;
    }

    public void setIBindResultListener(IBindResultListener listener) {
        mBindResultListener = listener;
    }

    public SsoHandler getSsoHandler() {
        return mSsoHandler;
    }

    public OnSocialLoginListener getOnSocialLoginListener() {
        // Results delivered through this listener take the same login and notify path as the
        // WeChat and QQ flows.
        return mOnSocialLoginListener;
    }

    /**
     * After this, a later WeChat result finds no hook. A thirdPartLogin request already in flight
     * still runs its callback, which skips the now-null listeners.
     */
    public void clear() {
        mCallback = null;
        mBindResultListener = null;
        mSsoHandler = null;
        BaseWXEntryActivity.setOnWXSendAuthCallback(null);
    }

    public interface OnSocialLoginListener {
        void onSocialLogin(SocialPlatform platform, String openId, String accessToken);

        void onSocialLoginFail(SocialPlatform platform, String message);
    }
}
