/*
 * Shares page-supplied content to a named social platform through the ShareManager singleton and
 * reports the outcome to the page. The request, cast to ShareContentData, is copied into a
 * ShareContent, which gets a mini program attachment when both mini program fields are set. The
 * platform string then picks one of five share calls. After that, registerShareCallback installs a
 * listener that turns success, error and unavailable-channel events into JSON replies. Static
 * helpers map a ShareManager channel id to a platform name and a localized hint, and other share
 * processors reuse getPlatformName.
 */
package com.quavivik.browser.processor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quavivik.browser.ContextRegistry;
import com.quavivik.browser.model.ShareContentData;
import com.quavivik.common.util.Logger;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.jsbridge.action.JsHandler;
import com.quavivik.resources.R;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareContent;
import com.quavivik.share.wechat.MiniProgramObject;

public class ShareProcessor implements JsHandler {
    /**
     * Platform names are matched against the request's platform field and returned in the platform
     * data of replies. Matching is case-sensitive, so "qq" is not recognized.
     */
    public static final String qqPlatform = "QQ";
    public static final String sinaWeiboPlatform = "SinaWeibo";
    public static final String qZonePlatform = "QZone";
    public static final String wxFriendsPlatform = "WXFriends";
    public static final String wxCirclePlatform = "WXCircle";
    /**
     * TencentWeibo appears only as a result of getPlatformName; process has no branch that shares
     * to it.
     */
    public static final String tencentWeiboPlatform = "TencentWeibo";

    @Override
    public <D extends JsRequest> void process(Context context, D data, String callbackName, JsCallback jsCallback) {
        // Null data is answered with -1 before any registry lookup.
        if (data == null) {
            JsBridge.callJSMethod(jsCallback, callbackName, ResponseBuilder.create()
                    .withStatus(-1)
                    .withMessage("share fail,maybe share data json was wrong.")
                    .toJson2());
        } else if (ContextRegistry.getInstance().getListener(context) == null || context == null) {
            // With no ContextRegistry listener, or a null context, only a debug line is logged and
            // no reply is sent. The listener itself is never called in this class; its presence
            // only gates the share.
            Logger.debug("no share call back");
        } else {
            ShareContentData shareContentData = (ShareContentData) data;
            // Fields are copied one to one, except that description becomes summary and link
            // becomes targetUrl.
            ShareContent shareContent = new ShareContent();
            shareContent.title = shareContentData.getTitle();
            shareContent.summary = shareContentData.getDescription();
            shareContent.targetUrl = shareContentData.getLink();
            shareContent.imageUrl = shareContentData.getImageUrl();
            shareContent.extra = shareContentData.getExtraData();
            // The mini program attachment needs both the user name and the path to be non-null, so
            // empty strings still count as present. The page link is passed as its third argument.
            if (shareContentData.getMiniProgramUserName() != null && shareContentData.getMiniProgramPath() != null) {
                shareContent.media = new MiniProgramObject(shareContentData.getMiniProgramUserName(),shareContentData.getMiniProgramPath(),shareContentData.getLink());
            }

            // TextUtils.equals tolerates null, so a missing platform falls through every branch to
            // the unsupported reply.
            if (TextUtils.equals(shareContentData.getPlatform(), qqPlatform)) {
                // Each supported branch casts the context to Activity, starts the share, and only
                // then registers the reply listener.
                ShareManager.getInstance(context).shareToQqFriend((Activity) context, shareContent);
                registerShareCallback(context, callbackName, jsCallback);
            } else if (TextUtils.equals(shareContentData.getPlatform(), sinaWeiboPlatform)) {
                ShareManager.getInstance(context).shareToWeibo((Activity) context, shareContent);
                registerShareCallback(context, callbackName, jsCallback);
            } else if (TextUtils.equals(shareContentData.getPlatform(), qZonePlatform)) {
                ShareManager.getInstance(context).shareToQqZone((Activity) context, shareContent);
                registerShareCallback(context, callbackName, jsCallback);
            } else if (TextUtils.equals(shareContentData.getPlatform(), wxFriendsPlatform)) {
                ShareManager.getInstance(context).shareToWechatFriend((Activity) context, shareContent);
                registerShareCallback(context, callbackName, jsCallback);
            } else if (TextUtils.equals(shareContentData.getPlatform(), wxCirclePlatform)) {
                ShareManager.getInstance(context).shareToWechatCircle((Activity) context, shareContent);
                registerShareCallback(context, callbackName, jsCallback);
            } else {
                // An unknown or missing platform, including TencentWeibo, gets -1 with the
                // share_platform_not_supported text, and no listener is registered.
                JsBridge.callJSMethod(jsCallback, callbackName, ResponseBuilder.create()
                        .withStatus(-1)
                        .withMessage(context.getString(R.string.share_platform_not_supported))
                        .toJson2());
            }
        }
    }

    /**
     * Sets a listener on the ShareManager for this context that answers the page's callback.
     * Success and error replies carry the channel's platform name; complete and cancel send
     * nothing.
     */
    private void registerShareCallback(final Context context, final String callbackName,
                                       final JsCallback jsCallback) {
        ShareManager.getInstance(context).setListener(new ShareManager.ShareCallbackAdapter() {
            @Override
            public void onShareComplete(ShareContent content, ShareChannel channel) {

            }

            @Override
            public void onShareSuccess(ShareContent content, ShareChannel channel) {
                // Status 0 with share_success; for example, channel id 5 adds platform "WXCircle".
                String json = ResponseBuilder.create()
                        .withStatus(0)
                        .withMessage(context.getString(R.string.share_success))
                        .putData("platform", getPlatformName(channel.getChannelId()))
                        .toJson2();
                JsBridge.callJSMethod(jsCallback, callbackName, json);
            }

            @Override
            public void onShareError(ShareContent content, ShareChannel channel) {
                // Status -1 with share_fail, using the same platform lookup as success.
                String json = ResponseBuilder.create()
                        .withStatus(-1)
                        .withMessage(context.getString(R.string.share_fail))
                        .putData("platform", getPlatformName(channel.getChannelId()))
                        .toJson2();
                JsBridge.callJSMethod(jsCallback, callbackName, json);
            }

            @Override
            public void onShareCancel(ShareContent content, ShareChannel channel) {

            }

            @Override
            public void onDispatchShare(Context context, ShareContent content, ShareChannel channel) {
                // The adapter's own dispatch handling runs first. Then the page is sent the
                // unavailable-channel reply built by getUnavailableResult.
                super.onDispatchShare(context, content, channel);
                JsBridge.callJSMethod(jsCallback, callbackName, getUnavailableResult(context, channel));
            }
        });
    }

    /**
     * 渠道不可用（如未安装）时回复页面的结果：-1 和该渠道的提示
     */
    public static String getUnavailableResult(Context context, ShareChannel channel) {
        // Both the message and the platform come from the channel id. For example, id 3 gives the
        // Sina Weibo not-installed hint with platform "SinaWeibo", while id 9 gives the
        // unsupported text with an empty platform.
        return ResponseBuilder.create()
                .withStatus(-1)
                .withMessage(getShareHint(context, channel.getChannelId()))
                .putData("platform", getPlatformName(channel.getChannelId()))
                .toJson2();
    }

    /**
     * Maps a channel id to a localized hint and returns an empty string when the context is null.
     * Ids 0 and 1 share the QQ hint, and ids 4 and 5 share the WeChat hint, matching the platform
     * pairs in getPlatformName.
     */
    public static String getShareHint(Context context, int shareWay) {
        if (context == null) {
            return "";
        }

        String hint;
        switch (shareWay) {
            case 0:
            case 1:
                hint = context.getString(R.string.qq_not_installed);
                break;
            case 2:
                hint = context.getString(R.string.tencent_weibo_not_installed);
                break;
            case 3:
                hint = context.getString(R.string.sina_weibo_not_installed);
                break;
            case 4:
            case 5:
                hint = context.getString(R.string.wechat_not_installed);
                break;
            default:
                hint = context.getString(R.string.share_platform_not_supported);
                break;
        }
        return hint;
    }

    /**
     * 返回对应平台的名称
     *
     * @param platform 对应的枚举值
     * @return 平台标识符，未知时为空字符串
     */
    public static String getPlatformName(int platform) {
        String platformName = "";
        // Channel ids: 0 QQ, 1 QZone, 2 TencentWeibo, 3 SinaWeibo, 4 WXFriends, 5 WXCircle. Any
        // other id, including a negative one, keeps the initial empty string.
        switch (platform) {
            case 0: {
                platformName = qqPlatform;
                break;
            }
            case 1: {
                platformName = qZonePlatform;
                break;
            }
            case 2: {
                platformName = tencentWeiboPlatform;
                break;
            }
            case 3: {
                platformName = sinaWeiboPlatform;
                break;
            }
            case 4: {
                platformName = wxFriendsPlatform;
                break;
            }
            case 5: {
                platformName = wxCirclePlatform;
                break;
            }
            default:
                break;
        }
        return platformName;
    }
}
