/*
 * Receives the intents WeChat sends back to the app and passes each request or response to the one
 * listener registered for its message type. onCreate and onNewIntent both hand the current intent
 * to the WeChat API obtained from SocialSDK, and that API calls back into onReq or onResp on this
 * activity. Listeners live in static fields, so they outlive the activity that set them and must
 * be registered through the static setters before the WeChat action starts. A response clears the
 * listener of its own type after it runs, onDestroy clears every listener, and both callback paths
 * end by finishing the activity.
 */
package com.quavivik.social.sdk.wx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavivik.social.sdk.SocialSDK;
import com.sina.weibo.sdk.d.g;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.AddCardToWXCardPackage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信事件的实体Activity。
 * <p>
 * 增加包名.wxapi.WXEntryActivity类，并继承自{@link BaseWXEntryActivity}
 * 无需实现任何代码，使用父类方法
 * <p>
 * 在需要接收微信回调事件的代码中调用相关静态方法设置回调监听，已支持setOnXXXCallback方式设置各个事件的监听
 *
 */
public abstract class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "BaseWXEntryActivity";
    /**
     * Static listener slots, one per WeChat message type. Each holds at most one listener, so a
     * new registration replaces the old one, and a null slot means events of that type reach no
     * one.
     */
    private static OnWXAddCardToCardPackageCallback mOnWXAddCardToCardPackageCallback;
    private static OnWXPayCallback mOnWXPayCallback;
    private static OnGetMessageFromWXCallback mOnGetMessageFromWXCallback;
    private static OnLaunchFromWXCallback mOnLaunchFromWXCallback;
    private static OnWXSendAuthCallback mOnWXSendAuthCallback;
    private static OnShowMessageFromWXCallback mOnShowMessageFromWXCallback;
    private static OnSendMessageToWXCallback mOnSendMessageToWXCallback;
    private static OnWXLaunchMiniProgramCallback mOnWXLaunchMiniProgramCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在onCreate时handleIntent
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that getIntent on the next line returns the new intent;
        // without it a reused instance would handle the intent it was created with a second time.
        setIntent(intent);
        // handleIntent reads the WeChat extras and calls onReq or onResp on this activity, and
        // each of those finishes it.
        SocialSDK.getWXAPI(this).handleIntent(getIntent(), this);
    }

    /**
     * Like every setter here, this overwrites a single static slot. Call it before starting the
     * WeChat action whose result it waits for, because the listener lasts only until the matching
     * response arrives or the next onDestroy runs.
     */
    public static void setOnWXAddCardToCardPackageCallback(
            OnWXAddCardToCardPackageCallback callback) {
        mOnWXAddCardToCardPackageCallback = callback;
    }

    public static void setOnWXPayCallback(OnWXPayCallback callback) {
        mOnWXPayCallback = callback;
    }

    public static void setOnGetMessageFromWXCallback(
            OnGetMessageFromWXCallback callback) {
        mOnGetMessageFromWXCallback = callback;
    }

    public static void setOnLaunchFromWXCallback(OnLaunchFromWXCallback callback) {
        mOnLaunchFromWXCallback = callback;
    }

    public static void setOnWXSendAuthCallback(OnWXSendAuthCallback callback) {
        mOnWXSendAuthCallback = callback;
    }

    public static void setOnSendMessageToWXCallback(OnSendMessageToWXCallback callback) {
        mOnSendMessageToWXCallback = callback;
    }

    public static void setOnShowMessageFromWXCallback(OnShowMessageFromWXCallback callback) {
        mOnShowMessageFromWXCallback = callback;
    }

    public static void setOnWXLaunchMiniProgramCallback(OnWXLaunchMiniProgramCallback callback) {
        mOnWXLaunchMiniProgramCallback = callback;
    }

    /**
     * Dispatches a request from WeChat by its concrete class through an instanceof chain, so at
     * most one branch runs. A request of any other type reaches no listener but is still logged
     * and still closes the activity. Unlike onResp, this keeps the listener registered, so it can
     * still receive the later response.
     */
    @Override
    public void onReq(BaseReq baseReq) {
        if (baseReq instanceof AddCardToWXCardPackage.Req) {
            if (mOnWXAddCardToCardPackageCallback != null) {
                mOnWXAddCardToCardPackageCallback.onWXReq(this, (AddCardToWXCardPackage.Req) baseReq);
            }
        } else if (baseReq instanceof PayReq) {
            if (mOnWXPayCallback != null) {
                mOnWXPayCallback.onWXReq(this, (PayReq) baseReq);
            }
        } else if (baseReq instanceof GetMessageFromWX.Req) {
            if (mOnGetMessageFromWXCallback != null) {
                mOnGetMessageFromWXCallback.onWXReq(this, (GetMessageFromWX.Req) baseReq);
            }
        } else if (baseReq instanceof LaunchFromWX.Req) {
            if (mOnLaunchFromWXCallback != null) {
                mOnLaunchFromWXCallback.onWXReq(this, (LaunchFromWX.Req) baseReq);
            }
        } else if (baseReq instanceof SendAuth.Req) {
            if (mOnWXSendAuthCallback != null) {
                mOnWXSendAuthCallback.onWXReq(this, (SendAuth.Req) baseReq);
            }
        } else if (baseReq instanceof SendMessageToWX.Req) {
            if (mOnSendMessageToWXCallback != null) {
                mOnSendMessageToWXCallback.onWXReq(this, (SendMessageToWX.Req) baseReq);
            }
        } else if (baseReq instanceof ShowMessageFromWX.Req) {
            if (mOnShowMessageFromWXCallback != null) {
                mOnShowMessageFromWXCallback.onWXReq(this, (ShowMessageFromWX.Req) baseReq);
            }
        } else if (baseReq instanceof WXLaunchMiniProgram.Req) {
            if (mOnWXLaunchMiniProgramCallback != null) {
                mOnWXLaunchMiniProgramCallback.onWXReq(this, (WXLaunchMiniProgram.Req) baseReq);
            }
        }

        g.b(TAG, "onReq" + baseReq.getClass().getName());
        // finish runs after every request, whether or not a listener handled it.
        finish();
    }

    /**
     * Uses the same dispatch by class as onReq, but each branch then nulls its own slot, which
     * makes listeners one-shot. For example, after a PayResp arrives, a second payment needs
     * setOnWXPayCallback called again. Slots of the other types are not touched here.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof AddCardToWXCardPackage.Resp) {
            if (mOnWXAddCardToCardPackageCallback != null) {
                mOnWXAddCardToCardPackageCallback.onWXResp(this, (AddCardToWXCardPackage.Resp) baseResp);
            }
            // The slot is cleared after the callback returns, and even when it was already null,
            // so one registration can never be called for two responses.
            mOnWXAddCardToCardPackageCallback = null;
        } else if (baseResp instanceof PayResp) {
            if (mOnWXPayCallback != null) {
                mOnWXPayCallback.onWXResp(this, (PayResp) baseResp);
            }
            mOnWXPayCallback = null;
        } else if (baseResp instanceof GetMessageFromWX.Resp) {
            if (mOnGetMessageFromWXCallback != null) {
                mOnGetMessageFromWXCallback.onWXResp(this, (GetMessageFromWX.Resp) baseResp);
            }
            mOnGetMessageFromWXCallback = null;
        } else if (baseResp instanceof LaunchFromWX.Resp) {
            if (mOnLaunchFromWXCallback != null) {
                mOnLaunchFromWXCallback.onWXResp(this, (LaunchFromWX.Resp) baseResp);
            }
            mOnLaunchFromWXCallback = null;
        } else if (baseResp instanceof SendAuth.Resp) {
            if (mOnWXSendAuthCallback != null) {
                mOnWXSendAuthCallback.onWXResp(this, (SendAuth.Resp) baseResp);
            }
            mOnWXSendAuthCallback = null;
        } else if (baseResp instanceof SendMessageToWX.Resp) {
            if (mOnSendMessageToWXCallback != null) {
                mOnSendMessageToWXCallback.onWXResp(this, (SendMessageToWX.Resp) baseResp);
            }
            mOnSendMessageToWXCallback = null;
        } else if (baseResp instanceof ShowMessageFromWX.Resp) {
            if (mOnShowMessageFromWXCallback != null) {
                mOnShowMessageFromWXCallback.onWXResp(this, (ShowMessageFromWX.Resp) baseResp);
            }
            mOnShowMessageFromWXCallback = null;
        } else if (baseResp instanceof WXLaunchMiniProgram.Resp) {
            if (mOnWXLaunchMiniProgramCallback != null) {
                mOnWXLaunchMiniProgramCallback.onWXResp(this, (WXLaunchMiniProgram.Resp) baseResp);
            }
            mOnWXLaunchMiniProgramCallback = null;
        }
        g.b(TAG, "onResp" + baseResp.getClass().getName());
        // The activity finishes after every response, handled or not, which in turn runs
        // onDestroy.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing all eight slots here also drops any listener that was registered but never
        // answered. Because finish always leads here, a listener has to be set again for each new
        // WeChat round trip.
        mOnWXAddCardToCardPackageCallback = null;
        mOnWXPayCallback = null;
        mOnGetMessageFromWXCallback = null;
        mOnLaunchFromWXCallback = null;
        mOnWXSendAuthCallback = null;
        mOnShowMessageFromWXCallback = null;
        mOnSendMessageToWXCallback = null;
        mOnWXLaunchMiniProgramCallback = null;
    }

    /**
     * Common shape of every listener: REQ and RESP bind the WeChat request and response classes,
     * so the casts in onReq and onResp land on the matching typed method. The Context passed in is
     * this activity, which finishes right after the call returns.
     */
    protected interface OnWXCallback<REQ extends BaseReq, RESP extends
            BaseResp> {

        /**
         * 微信请求事件回调
         *
         * @param context Context
         * @param req     请求事件
         */
        void onWXReq(Context context, REQ req);

        /**
         * 微信回调事件回调
         *
         * @param context Context
         * @param resp    回调事件
         */
        void onWXResp(Context context, RESP resp);

    }

    /**
     * Each public listener interface only fixes the type pair; callers implement one and register
     * it with the setter of the matching name.
     */
    public interface OnWXAddCardToCardPackageCallback extends
            OnWXCallback<AddCardToWXCardPackage.Req,
                    AddCardToWXCardPackage.Resp> {

    }

    public interface OnWXPayCallback extends OnWXCallback<PayReq,
            PayResp> {

    }

    public interface OnGetMessageFromWXCallback extends OnWXCallback<GetMessageFromWX.Req,
            GetMessageFromWX.Resp> {

    }

    public interface OnLaunchFromWXCallback extends OnWXCallback<LaunchFromWX.Req,
            LaunchFromWX.Resp> {

    }

    public interface OnWXSendAuthCallback extends OnWXCallback<SendAuth.Req,
            SendAuth.Resp> {

    }

    public interface OnSendMessageToWXCallback extends OnWXCallback<SendMessageToWX.Req,
            SendMessageToWX.Resp> {

    }

    public interface OnShowMessageFromWXCallback extends OnWXCallback<ShowMessageFromWX.Req,
            ShowMessageFromWX.Resp> {

    }

    public interface OnWXLaunchMiniProgramCallback extends OnWXCallback<WXLaunchMiniProgram.Req,
            WXLaunchMiniProgram.Resp> {

    }

}
