/*
 * Hands a page's custom link-share request to the share-link listener registered for its context,
 * then reports the outcome back to the page. The data is cast to ShareLinkData and passed, with
 * the callback name, to that listener from ContextRegistry. A listener set on the ShareManager
 * singleton then turns success and error events into JSON replies. Each reply carries a platform
 * name from ShareProcessor.getPlatformName. Complete and cancel events send nothing.
 */
package com.quavivik.browser.processor;

import android.app.Activity;
import android.content.Context;

import com.quavivik.browser.ContextRegistry;
import com.quavivik.browser.model.ShareLinkData;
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

/**
 * processor to handle share call
 */
public class ShareCustomProcessor implements JsHandler {

    @Override
    public <D extends JsRequest> void process(final Context context, D data, final String callbackName,
                                              final JsCallback jsCallback) {
        // Null data gets an immediate -1 reply, and no listener is involved.
        if (data == null) {
            JsBridge.callJSMethod(jsCallback, callbackName, ResponseBuilder.create()
                    .withStatus(-1)
                    .withMessage("share fail, maybe share data json was wrong.")
                    .toJson2());
        } else {
            ShareLinkData shareLinkData = (ShareLinkData) data;
            // With no registered share-link listener, or a null context, only a debug message is
            // logged and the page receives no reply.
            if (ContextRegistry.getInstance().getShareLinkListener(context) == null || context == null) {
                Logger.debug("no share call back");
            } else {
                // The context must be an Activity, because the listener receives it cast to one.
                ContextRegistry.getInstance().getShareLinkListener(context).onShareLink((Activity) context,
                        shareLinkData, callbackName);
                // The result listener is set after the share-link listener has been called. Its
                // callbacks capture the context, callback name and JsCallback, which are declared
                // final for that reason.
                ShareManager.getInstance(context).setListener(new ShareManager.ShareCallbackAdapter() {
                    @Override
                    public void onShareComplete(ShareContent content, ShareChannel channel) {

                    }

                    @Override
                    public void onShareSuccess(ShareContent content, ShareChannel channel) {
                        // Success replies with status 0, the localized share_success text and the
                        // channel's platform name; for example, channel id 4 gives "WXFriends".
                        String json = ResponseBuilder.create()
                                .withStatus(0)
                                .withMessage(context.getString(R.string.share_success))
                                .putData("platform", ShareProcessor.getPlatformName(channel.getChannelId()))
                                .toJson2();
                        JsBridge.callJSMethod(jsCallback, callbackName,
                                json);
                    }

                    @Override
                    public void onShareError(ShareContent content, ShareChannel channel) {
                        // Errors reply with status -1 and share_fail, using the same platform
                        // lookup, which yields an empty string for ids outside 0 to 5.
                        String json = ResponseBuilder.create()
                                .withStatus(-1)
                                .withMessage(context.getString(R.string.share_fail))
                                .putData("platform", ShareProcessor.getPlatformName(channel.getChannelId()))
                                .toJson2();
                        JsBridge.callJSMethod(jsCallback, callbackName,
                                json);
                    }

                    @Override
                    public void onShareCancel(ShareContent content, ShareChannel channel) {

                    }
                });
            }
        }
    }
}
