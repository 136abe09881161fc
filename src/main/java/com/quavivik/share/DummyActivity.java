/*
 * Runs one share as an invisible activity that lets touches pass through. start or startForResult
 * puts a ShareChannel and a ShareContent into the intent. onCreate registers the Weibo handler and
 * passes its own intent to onNewIntent, which either starts the share or, when those extras are
 * missing, hands the intent to the Weibo handler as a share result. startShare calls the QQ, Weibo
 * or WeChat helper for the channel, and the matching listener later reports the outcome to
 * ShareManager, copies a text to the clipboard and finishes. The fields shareChannel and
 * shareModel are shared by all these callbacks, and onResume also finishes with a success report
 * after returning from a pause.
 */
package com.quavivik.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.quavivik.common.util.ClipboardHelper;
import com.quavivik.common.util.Logger;
import com.quavivik.share.model.ShareContent;
import com.quavivik.share.qq.QQShare;
import com.quavivik.share.weibo.WeiboShare;
import com.quavivik.share.wechat.WXShare;
import com.quavivik.social.sdk.SocialSDK;
import com.quavivik.social.sdk.wx.BaseWXEntryActivity;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 吊起分享功能的虚拟Activity.
 */
public class DummyActivity extends FragmentActivity {

    /**
     * 分享渠道，保存ShareChannel
     */
    public static final String BUNDLE_KEY_SHARE_CHANNEL = "bundle_key_share_channel";
    /**
     * 分享内容，保存ShareModel
     */
    public static final String BUNDLE_KEY_SHARE_MODEL = "bundle_key_share_model";
    /**
     * 微信小程序
     */
    public static final String BUNDLE_KEY_MINI_PROGRAM = "bundle_key_mini_program";

    /**
     * Set together in onNewIntent only when both extras are present, and read by every callback to
     * report the outcome; a later Weibo result intent leaves them holding the share that started
     * it.
     */
    private ShareChannel shareChannel;
    private ShareContent shareModel;


    /**
     * Created in onCreate before onNewIntent runs, because both the Weibo share and the Weibo
     * result path use this handler.
     */
    private WbShareHandler sinaHandler;

    /**
     * Wall-clock milliseconds; pauseTime stays 0 until the first onPause, which is how onResume
     * tells the first resume from a return.
     */
    private long startTime =0L;
    private long pauseTime =0L;


    protected void onCreate(@Nullable Bundle savedInstances){
        super.onCreate(savedInstances);
        // No title and FLAG_NOT_TOUCHABLE, so touches go to the window behind; no content view is
        // ever set, and requestFeature has to run before any content would be.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        //初始化
        SocialSDK.initIfNecessity();
        sinaHandler=new WbShareHandler(this);
        // Registering before onNewIntent(getIntent()) matters, since onNewIntent may call
        // doResultIntent or WeiboShare.share with this handler straight away.
        sinaHandler.registerApp();
        onNewIntent(getIntent());

    }

    @Override
    protected void onResume(){
        super.onResume();
        // pauseTime is only set in onPause, so it is non-zero and earlier than startTime only when
        // this resume follows a pause, that is, after returning from the share app. In that case
        // the activity reports through notifySuccess and closes, even if no SDK callback has
        // arrived.
        startTime = System.currentTimeMillis();
        // Example: onPause at 1000 and this resume at 5000 give 1000 - 5000 < 0, so success is
        // reported; on the first resume pauseTime is still 0 and nothing happens.
        if(pauseTime > 0 && (pauseTime - startTime) < 0){
            Logger.info("liuxiaoming","shareSuccess-->onResume");
            ShareManager.getInstance(this).notifySuccess(shareModel, shareChannel);
            DummyActivity.this.finish();
        }
    }


    @Override
    protected  void onPause(){
        super.onPause();
        pauseTime = System.currentTimeMillis();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        ShareChannel channel = null;
        ShareContent model = null;
        if (intent != null) {
            // Both extras are read as Serializable and cast, so they must be stored as a
            // ShareChannel and a ShareContent, which start and startForResult do.
            channel = (ShareChannel) intent.getSerializableExtra(BUNDLE_KEY_SHARE_CHANNEL);
            model = (ShareContent) intent.getSerializableExtra(BUNDLE_KEY_SHARE_MODEL);
        }

        if (model == null || channel == null) { // 没有分享参数时交给微博处理回调
            sinaHandler.doResultIntent(intent, weiboListener);
            return;
        }
        // The fields are replaced only here, after both values are known, so a result intent
        // without extras does not clear them.
        shareModel=model;
        shareChannel=channel;
        startShare(shareChannel,shareModel);
    }


    /**
     * 开始分享
     */
    private  void startShare(ShareChannel channel, ShareContent model) {
        if (channel == null || model == null) {
            finish();
        }
        // The clipboard text and the start notice (notifyComplete) are set before the channel
        // switch, so they happen
        // for every channel, including the default branch that finishes at once.
        ClipboardHelper.copy(this, ShareManager.getInstance(this).getSaveImageText(this));
        // shareModel is passed instead of model; they are the same object because onNewIntent sets
        // the field just before calling startShare.
        ShareManager.getInstance(this).notifyComplete(shareModel,channel);
        switch (channel) {
            case CHANNEL_QQ_FRIEND:
                QQShare.shareToQQ(this, model, qqListener);
                break;
            case CHANNEL_QQ_ZONE:
                QQShare.shareToQZone(this, model, qqListener);
                break;
            case CHANNEL_SINA_WEIBO:
                WeiboShare.share(this, sinaHandler, model);
                break;
            case CHANNEL_WX_FRIEND:
                // The WeChat callback is a static hook on BaseWXEntryActivity; it is set before
                // sending so the response delivered to that activity reaches wxCallback here, and
                // handleResp clears it again.
                BaseWXEntryActivity.setOnSendMessageToWXCallback(wxCallback);
                WXShare.shareToFriend(this, model);
                break;
            case CHANNEL_WX_CIRCLE:
                BaseWXEntryActivity.setOnSendMessageToWXCallback(wxCallback);
                WXShare.shareToTimeline(this, model);
                break;
            // CHANNEL_TENCENT_WEIBO has no case and lands here, closing the activity right after
            // the clipboard and notifyComplete steps above.
            default:
                finish();
                break;
        }

    }

    /**
     * Each QQ outcome notifies ShareManager, puts a different ShareManager text on the clipboard
     * and finishes; only onError also sends a ShareEventReporter event, with CODE_FAILED.
     */
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            Logger.info("liuxiaoming","qq onComplete");
            ShareManager.getInstance(DummyActivity.this).notifySuccess(shareModel,shareChannel);
            ClipboardHelper.copy(DummyActivity.this, ShareManager.getInstance(DummyActivity.this).getQqZoneText(DummyActivity.this));
            DummyActivity.this.finish();
        }

        @Override
        public void onError(UiError qqUiError) {
            Logger.info("liuxiaoming","qq onError");
            ShareManager.getInstance(DummyActivity.this).notifyError(shareModel,shareChannel);
            ClipboardHelper.copy(DummyActivity.this, ShareManager.getInstance(DummyActivity.this).getSmsText(DummyActivity.this));
            ShareEventReporter.reportShare(ShareEventReporter.CODE_FAILED, shareModel, shareChannel);
            DummyActivity.this.finish();
        }
        @Override
        public void onCancel() {
            Logger.info("liuxiaoming","qq onCancel");
            ShareManager.getInstance(DummyActivity.this).notifyCancel(shareModel,shareChannel);
            ClipboardHelper.copy(DummyActivity.this, ShareManager.getInstance(DummyActivity.this).getCopyLinkText(DummyActivity.this));
            DummyActivity.this.finish();
        }
    };
    //分享到微信回调
    private BaseWXEntryActivity.OnSendMessageToWXCallback wxCallback = new BaseWXEntryActivity.OnSendMessageToWXCallback() {
        @Override
        public void onWXReq(Context context, SendMessageToWX.Req wxBaseReq) {
            handleReq(context, wxBaseReq);
        }

        @Override
        public void onWXResp(Context context, SendMessageToWX.Resp wxBaseResp) {
            handleResp(context, wxBaseResp);
        }

        public void handleReq(Context context, SendMessageToWX.Req req) {
            DummyActivity.this.finish();
        }

        // Maps the WeChat errCode to a clipboard text, a ShareManager notice and, for failures, an
        // event code: 0 success, -2 cancel, -4 CODE_AUTH_DENIED, -3 CODE_FAILED, -5
        // CODE_UNSUPPORTED. Any other code, such as -1, reports CODE_FAILED but sends no
        // ShareManager notice.
        public void handleResp(Context context, SendMessageToWX.Resp resp) {
            CharSequence copyText;
            switch (resp.errCode) {
                case 0:
                    //微信分享成功
                    copyText = ShareManager.getInstance(context).getQqZoneText(context);
                    ShareManager.getInstance(DummyActivity.this).notifySuccess(shareModel,shareChannel);
                    break;
                case -2:
                    //用户取消
                    copyText = ShareManager.getInstance(context).getCopyLinkText(context);
                    ShareManager.getInstance(DummyActivity.this).notifyCancel(shareModel,shareChannel);
                    break;
                case -4:
                    //分享授权失败
                    copyText = ShareManager.getInstance(context).getWechatCircleText(context);
                    ShareManager.getInstance(DummyActivity.this).notifyError(shareModel,shareChannel);
                    ShareEventReporter.reportShare(ShareEventReporter.CODE_AUTH_DENIED, shareModel,shareChannel);
                    break;
                case -3:
                    copyText = ShareManager.getInstance(context).getSmsText(context);
                    ShareManager.getInstance(DummyActivity.this).notifyError(shareModel,shareChannel);
                    ShareEventReporter.reportShare(ShareEventReporter.CODE_FAILED, shareModel,shareChannel);
                    break;
                case -5:
                    copyText = ShareManager.getInstance(context).getEmailText(context);
                    ShareManager.getInstance(DummyActivity.this).notifyError(shareModel,shareChannel);
                    ShareEventReporter.reportShare(ShareEventReporter.CODE_UNSUPPORTED, shareModel,shareChannel);
                    break;
                default:
                    copyText = ShareManager.getInstance(context).getSmsText(context);
                    ShareEventReporter.reportShare(ShareEventReporter.CODE_FAILED, shareModel,shareChannel);
                    break;
            }
            // Clearing the static hook before finishing keeps a later WeChat response from being
            // routed to this closed activity.
            BaseWXEntryActivity.setOnSendMessageToWXCallback(null);
            ClipboardHelper.copy(context, copyText);
            DummyActivity.this.finish();
        }
    };

    /**
     * Weibo outcomes, reached through doResultIntent in onNewIntent. The ShareManager notices name
     * CHANNEL_SINA_WEIBO directly, while the failure event uses the shareChannel field.
     */
    private WbShareCallback weiboListener = new WbShareCallback() {

        @Override
        public void onWbShareSuccess() {
            ShareManager.getInstance(DummyActivity.this).notifySuccess(shareModel, ShareChannel.CHANNEL_SINA_WEIBO);
            ClipboardHelper.copy(DummyActivity.this, ShareManager.getInstance(DummyActivity.this).getQqZoneText(DummyActivity.this));
            DummyActivity.this.finish();
        }

        @Override
        public void onWbShareCancel() {
            ShareManager.getInstance(DummyActivity.this).notifyCancel(shareModel, ShareChannel.CHANNEL_SINA_WEIBO);
            ClipboardHelper.copy(DummyActivity.this, ShareManager.getInstance(DummyActivity.this).getCopyLinkText(DummyActivity.this));
            DummyActivity.this.finish();
        }

        @Override
        public void onWbShareFail() {
            ShareManager.getInstance(DummyActivity.this).notifyError(shareModel, ShareChannel.CHANNEL_SINA_WEIBO);
            ClipboardHelper.copy(DummyActivity.this, ShareManager.getInstance(DummyActivity.this).getSmsText(DummyActivity.this));
            ShareEventReporter.reportShare(ShareEventReporter.CODE_FAILED, shareModel, shareChannel);
            DummyActivity.this.finish();
        }
    };

    /**
     * 启动分享
     */
    public  static void start(Context context, ShareContent model, ShareChannel channel) {
        Intent intent = new Intent(context, DummyActivity.class);
        intent.putExtra(BUNDLE_KEY_SHARE_CHANNEL, channel);
        intent.putExtra(BUNDLE_KEY_SHARE_MODEL, model);
        // FLAG_ACTIVITY_NEW_TASK lets any Context start the activity, not only another activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 通过DummyActivity启动分享功能，分享完成后将关闭DummyActivity
     *
     * @param context     上下文
     * @param model       分享数据
     * @param channel     分享渠道
     * @param requestCode 请求code
     */
    public static void startForResult(Activity context, ShareContent model, ShareChannel channel, int requestCode) {
        Intent intent = new Intent(context, DummyActivity.class);
        intent.putExtra(BUNDLE_KEY_SHARE_CHANNEL, channel);
        intent.putExtra(BUNDLE_KEY_SHARE_MODEL, model);
        // No NEW_TASK flag here, so the caller's onActivityResult is called with requestCode once
        // this activity finishes; setResult is never called, so the result code is the default
        // one.
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations, so closing the invisible activity shows no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
