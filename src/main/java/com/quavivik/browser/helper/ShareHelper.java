/*
 * Bridges share requests from web pages and from the title bar to the share module.
 * shareWithOptions and shareWithParams copy page data into a ShareContent on the main thread. They
 * hand it to a share function from the page config, or failing that from BrowserManager. Only when
 * neither exists do they show the built-in panel or the mini program share and register a listener
 * that reports the outcome back to JavaScript. share serves the title bar button with page data
 * from ContextRegistry and installs a listener that ignores results. Every request passes through
 * ShareReporter.report.
 */
package com.quavivik.browser.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavivik.browser.BrowserManager;
import com.quavivik.browser.ContextRegistry;
import com.quavivik.browser.R;
import com.quavivik.browser.callback.ShareDelegate;
import com.quavivik.browser.option.PageConfig;
import com.quavivik.browser.model.ShareContentData;
import com.quavivik.browser.model.ShareLinkData;
import com.quavivik.browser.processor.ShareProcessor;
import com.quavivik.framework.bi.BIManager;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareContent;
import com.quavivik.share.wechat.MiniProgramObject;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareHelper extends ShareReporter {

    /**
     * 通过协议分享
     */
    public static void shareWithOptions(final Activity activity,
                                        final JsCallback originCallback,
                                        final ShareContentData data,
                                        final String shareId,
                                        final String callback,
                                        final PageConfig config) {
        // Posting to the main looper lets callers on any thread use this; the body runs later on
        // the UI thread, so the method returns before sharing starts.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ShareContent content = new ShareContent();
                content.title = data.getTitle();
                content.summary = data.getDescription();
                content.targetUrl = data.getLink();
                content.imageUrl = data.getImageUrl();
                content.extra = data.getExtraData();

                // The mini program payload is attached only when both user name and path are
                // present; otherwise content.media is left as ShareContent set it.
                if (null != data.getMiniProgramUserName() && null != data.getMiniProgramPath()) {
                    MiniProgramObject programObject = new MiniProgramObject(data.getMiniProgramUserName(), data.getMiniProgramPath(), data.getLink());
                    content.media = programObject;
                }

                ShareDelegate.ShareFunction function = null;
                // A share function on the page's own config wins over the global one from
                // BrowserManager; config may be null.
                if (null != config && config.getShareFunction() != null) {
                    function = config.getShareFunction();
                } else {
                    function = BrowserManager.getInstance().getShareFunction();
                }

                // With a custom function no JS callback is registered, so only the built-in panel
                // path reports a result back to the page.
                if (null != function) {
                    function.share(activity, content);
                } else {
                    ShareManager.getInstance(activity).showSharePanel(activity, content, data.getTitle());
                    registerShareCallback(activity, originCallback, shareId, callback);
                }

                // Reporting happens on every path, whichever handler took the share, and before
                // any result is known.
                ShareReporter.report(activity, content, shareId);
            }
        });
    }

    /**
     * 通过Bridge调用传入分享参数分享
     */
    public static void shareWithParams(final Activity activity,
                                       final JsCallback originCallback,
                                       final ShareLinkData data,
                                       final String shareId,
                                       final String callback,
                                       final PageConfig config) {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ShareContent content = new ShareContent();
                content.title = data.getTitle();
                content.summary = data.getDescription();
                content.targetUrl = data.getLink();
                content.imageUrl = data.getImageUrl();
                content.extra = data.getExtraData();
                // Unlike shareWithOptions, the mini program object is always built, even when user
                // name or path is null.
                MiniProgramObject programObject = new MiniProgramObject(
                        data.getUserName(), data.getPath(), data.getLink());
                content.media = programObject;

                // Uses the ShareFunctionAlt slot, separate from the ShareFunction used by
                // shareWithOptions, with the same config-first lookup.
                ShareDelegate.ShareFunctionAlt function = null;
                if (null != config && config.getShareFunctionAlt() != null) {
                    function = config.getShareFunctionAlt();
                } else {
                    function = BrowserManager.getInstance().getShareFunctionAlt();
                }

                if (null != function) {
                    function.share(activity, content);
                } else {
                    ShareManager.getInstance(activity).shareMiniProgram(activity, content);
                    registerShareCallback(activity, originCallback, shareId, callback);
                }

                ShareReporter.report(activity, content, shareId);
            }
        });
    }

    /**
     * 标题栏分享按钮：页面用 service_setShareInfo 设置过分享信息时分享该内容，否则分享当前页面链接，标题为界面标题
     */
    public static void share(Activity activity, String url, ShareListener listener) {
        listener.onShareStart();
        // Page data saved for this activity and URL is used when present; otherwise the title is
        // the activity title and the link is url, with no summary or image.
        ShareContentData page = ContextRegistry.getInstance().getPage(activity, url);
        ShareContent content = new ShareContent();
        // A null activity title becomes the text "null" through String.valueOf.
        content.title = page != null ? page.getTitle() : String.valueOf(activity.getTitle());
        content.summary = page != null ? page.getDescription() : null;
        content.targetUrl = page != null ? page.getLink() : url;
        content.imageUrl = page != null ? page.getImageUrl() : null;
        // the panel's own listener: no page callback answers a share the page did not ask for
        ShareManager.getInstance(activity).setListener(new ShareManager.ShareCallbackAdapter() {
            @Override
            public void onShareSuccess(ShareContent model, ShareChannel channel) {
            }

            @Override
            public void onShareCancel(ShareContent model, ShareChannel channel) {
            }

            @Override
            public void onShareError(ShareContent model, ShareChannel channel) {
            }

            @Override
            public void onShareComplete(ShareContent model, ShareChannel channel) {
            }
        });
        // onShareFinish runs right after the panel is requested, not after the user picks a
        // channel or the share completes.
        ShareManager.getInstance(activity).showSharePanel(activity, content, content.title);
        listener.onShareFinish();
    }

    /**
     * Callbacks around share(): onShareStart runs before any work and onShareFinish once the panel
     * has been requested.
     */
    public interface ShareListener {
        void onShareStart();

        void onShareFinish();
    }

    /**
     * 注册分享结果回调
     */
    public static void registerShareCallback(final Context context,
                                             final JsCallback jsCallback,
                                             final String shareId,
                                             final String callback) {
        // Each outcome is sent to the page by calling the JS function named by callback through
        // jsCallback, with a JSON response: status 0 for success and cancel, -1 for error, each
        // with a localized message and the platform name.
        ShareManager.getInstance(context).setListener(new ShareManager.ShareCallbackAdapter() {
            @Override
            public void onDispatchShare(Context context, ShareContent content, ShareChannel channel) {
                super.onDispatchShare(context, content, channel);
                // After the superclass's default dispatch, the page receives the result that
                // ShareProcessor.getUnavailableResult builds for that channel.
                JsBridge.callJSMethod(jsCallback, callback, ShareProcessor.getUnavailableResult(context, channel));
            }

            @Override
            public void onShareComplete(ShareContent content, ShareChannel channel) {
            }

            @Override
            public void onShareSuccess(ShareContent content, ShareChannel channel) {
                // Tracking params start from content.extra when it is a JSON object string, with
                // each value copied as a string; for example {"from":"home"} gives from=home. The
                // fixed keys are put afterwards, so platform, link and source replace extra keys
                // of the same name. Invalid JSON is logged and the fixed keys are still sent.
                HashMap<String, String> params = new HashMap<String, String>();
                try {
                    String extra = (String) content.extra;
                    if (!TextUtils.isEmpty(extra)) {
                        JSONObject object = new JSONObject(extra);
                        Iterator<String> it = object.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            params.put(key, object.getString(key));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.put("platform", ShareProcessor.getPlatformName(channel.getChannelId()));
                params.put("link", content.targetUrl);
                params.put("source", shareId);

                // The event name is the platform name and the label is the shared link.
                BIManager.getInstance().trackEvent(context, ShareProcessor.getPlatformName(channel.getChannelId()), content.targetUrl, params);

                String result = ResponseBuilder.create().withStatus(0)
                        .withMessage(context.getString(R.string.share_success))
                        .putData("platform", ShareProcessor.getPlatformName(channel.getChannelId()))
                        .toJson2();

                JsBridge.callJSMethod(jsCallback, callback, result);
            }

            @Override
            public void onShareCancel(ShareContent content, ShareChannel channel) {
                // Cancel also reports status 0, so the page can tell it from success only by the
                // message text.
                String result = ResponseBuilder.create().withStatus(0)
                        .withMessage(context.getString(R.string.share_cancelled))
                        .putData("platform", ShareProcessor.getPlatformName(channel.getChannelId()))
                        .toJson2();

                JsBridge.callJSMethod(jsCallback, callback, result);
            }

            @Override
            public void onShareError(ShareContent content, ShareChannel channel) {
                String result = ResponseBuilder.create()
                        .withStatus(-1)
                        .withMessage(context.getString(R.string.share_failed))
                        .putData("platform", ShareProcessor.getPlatformName(channel.getChannelId()))
                        .toJson2();

                JsBridge.callJSMethod(jsCallback, callback, result);
            }
        });
    }
}
