/*
 * Turns a ShareContent into a Wechat SendMessageToWX.Req and sends it to the chat or timeline
 * scene. Both public methods go through sendRequest with a scene constant. If SocialSDK reports
 * Wechat as not enabled, it posts a redirect to ShareManager.dispatchShare on the UI thread and
 * finishes the activity. Otherwise an AsyncLoader task picks one media object type in a fixed
 * order of checks, fills in title, description and thumbnail, and stamps a transaction id in the
 * background. It then sends the request through SocialSDK's WXAPI in the foreground. The builder
 * overwrites content.imageUrl in place.
 */
package com.quavivik.share.wechat;

import android.app.Activity;
import android.text.TextUtils;

import com.quavivik.common.task.AsyncLoader;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.ShareUtils;
import com.quavivik.share.model.AudioObject;
import com.quavivik.share.model.ShareContent;
import com.quavivik.share.model.VideoObject;
import com.quavivik.social.sdk.SocialSDK;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * WXShare encapsulates the logic hiding in complicated differences of the Wechat shared-data.
 */
public class WXShare
{
    /**
     * thumb size.
     */
    private static final int THUMB_SIZE=360;

    /**
     * expected image thumb size.
     */
    private static final int IMAGE_THUMB_SIZE=480;

    /**
     * share to chat.
     * @param context the context to use
     * @param content data's of how to share.
     */
    public static void shareToFriend(final Activity context, final ShareContent content)
    {
        // The boolean from sendRequest is ignored, so the caller cannot tell a redirect from a
        // queued share.
        sendRequest(context, content, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * share to timeline.
     * @param context the context to use
     * @param content data's of how to share.
     */
    public static void shareToTimeline(final Activity context, final ShareContent content)
    {
        sendRequest(context, content, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Returns false only when the share was redirected. True means the build task was queued, not
     * that Wechat received anything.
     */
    private static boolean sendRequest(final Activity context, final ShareContent content,
                                       final int scene)
    {
        if (!SocialSDK.isWXEnable(context))
        {
            // The redirect and finish are posted to the UI thread, and the method returns false at
            // once without waiting for them.
            context.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Any scene other than the chat scene maps to the circle channel.
                    ShareChannel channel=SendMessageToWX.Req.WXSceneSession == scene ? ShareChannel.CHANNEL_WX_FRIEND
                            : ShareChannel.CHANNEL_WX_CIRCLE;

                    ShareManager.getInstance(context).dispatchShare(context, content, channel);
                    context.finish();
                }
            });
            return false;
        }

        AsyncLoader.execute(new AsyncLoader.AsyncTaskCallback(content)
        {
            @Override
            protected Object onDoInBackground(final Object params)
            {
                return buildRequest((ShareContent)params);
            }

            @Override
            protected void onPostExecuteForeground(final Object result)
            {
                sendToWX((SendMessageToWX.Req)result);
            }

            protected SendMessageToWX.Req buildRequest(final ShareContent params)
            {
                // The prepared URL is written back into the caller's content, and every image
                // check below reads that value.
                params.imageUrl=ShareUtils.prepareImageUrl(context, params.imageUrl);
                boolean isImage=false;
                WXMediaMessage msg=new WXMediaMessage();
                WXMediaMessage.IMediaObject media=null;
                String transaction="";

                // Branches are tried in order: mini program, audio, video, non-empty targetUrl,
                // image-only, title with summary and image, then text. The first match wins, so
                // any media object overrides targetUrl.
                if (params.media instanceof MiniProgramObject)
                {
                    // MINI_PROGRAM
                    final MiniProgramObject obj=(MiniProgramObject) params.media;
                    // Each branch sets a type word that buildTransaction later joins with a
                    // timestamp.
                    transaction="miniprogram";

                    final WXMiniProgramObject miniProgramObj=new WXMiniProgramObject();
                    miniProgramObj.webpageUrl=obj.webpageUrl;
                    // programType is copied as is; the MiniProgramObject constructors only accept
                    // 0, 1 or 2.
                    miniProgramObj.miniprogramType=obj.programType;
                    miniProgramObj.path=obj.path;
                    miniProgramObj.userName=obj.userName;

                    media=miniProgramObj;
                }
                else if (params.media instanceof AudioObject)
                {
                    // TYPE_AUDIO
                    final WXWebpageObject pageObject=new WXWebpageObject();
                    // Audio is sent as a webpage link to its URL, not as a music object.
                    pageObject.webpageUrl=((AudioObject)params.media).url;
                    transaction="webpage";

                    media=pageObject;
                }
                else if (params.media instanceof VideoObject)
                {
                    // TYPE_VIDEO
                    final WXVideoObject videoObject=new WXVideoObject();
                    videoObject.videoUrl=((VideoObject)params.media).url;
                    // The same URL fills both the normal and the low-band video address.
                    videoObject.videoLowBandUrl=((VideoObject)params.media).url;
                    transaction="video";

                    media=videoObject;
                }
                else if (!TextUtils.isEmpty(params.targetUrl))
                {
                    // TYPE_WEBPAGE
                    final WXWebpageObject pageObject=new WXWebpageObject();
                    pageObject.webpageUrl=params.targetUrl;
                    transaction="webpage";

                    media=pageObject;
                }
                else if (TextUtils.isEmpty(params.title)&&TextUtils.isEmpty(params.summary)&&!TextUtils
                        .isEmpty(params.imageUrl))
                {
                    // TYPE_WEBPAGE or TYPE_IMAGE
                    if (ShareUtils.isLocalImage(params.imageUrl))
                    {
                        // TYPE_IMAGE
                        final WXImageObject imageObject=new WXImageObject();
                        // Only a local image is sent as a real image object; it also switches the
                        // thumbnail to the larger size.
                        imageObject.imagePath=params.imageUrl;
                        transaction="img";
                        isImage=true;

                        media=imageObject;
                    }
                    else
                    {
                        // TYPE_WEBPAGE
                        final WXWebpageObject pageObject=new WXWebpageObject();
                        // A remote image with no title or summary is shared as a webpage whose
                        // link is the image URL itself.
                        pageObject.webpageUrl=params.imageUrl;
                        transaction="webpage";

                        media=pageObject;
                    }
                }
                else if (!TextUtils.isEmpty(params.title)&&!TextUtils.isEmpty(params.summary)
                        &&!TextUtils.isEmpty(params.imageUrl))
                {
                    // TYPE_WEBPAGE
                    final WXWebpageObject pageObject=new WXWebpageObject();
                    // Content with title, summary and image but no targetUrl or media links to
                    // ShareManager.baseUrl.
                    pageObject.webpageUrl=ShareManager.baseUrl;
                    transaction="webpage";

                    media=pageObject;
                }
                else
                {
                    // Everything else, such as a title with no image, becomes plain text.
                    transaction="text";

                    // TYPE_TEXT
                    final WXTextObject textObject=new WXTextObject();

                    textObject.text="";
                    if (!TextUtils.isEmpty(params.title))
                    {
                        // Example: title "A" and summary "B" give "A B "; no title and no summary
                        // give just the app name.
                        textObject.text+=params.title;
                    }
                    else
                    {
                        textObject.text+=ShareManager.appName;
                    }

                    if (!TextUtils.isEmpty(params.summary))
                    {
                        textObject.text+=" "+params.summary+" ";
                    }

                    media=textObject;
                }

                // buid message
                msg.mediaObject=media;
                // Every message type gets a title, falling back to the app name, and the raw
                // summary, which may be null.
                msg.title=TextUtils.isEmpty(params.title) ? ShareManager.appName : params.title;
                msg.description=params.summary;

                // Webpage and video messages with no image get the default share image as a
                // thumbnail. Text messages get no thumbnail when imageUrl is empty.
                if (TextUtils.isEmpty(params.imageUrl)
                        &&(media instanceof WXWebpageObject||media instanceof WXVideoObject||media instanceof WXMusicObject))
                {
                    params.imageUrl=ShareManager.shareImagePath;
                }

                if (!TextUtils.isEmpty(params.imageUrl))
                {
                    // Thumbnails are requested at 360 by 360, or 480 by 480 for image messages.
                    // getThumbData receives the whole content, including any default image set
                    // just above.
                    int width=THUMB_SIZE;
                    int height=THUMB_SIZE;
                    if (isImage)
                    {
                        width=IMAGE_THUMB_SIZE;
                        height=IMAGE_THUMB_SIZE;
                    }
                    msg.thumbData=ShareUtils.getThumbData(context, params, width, height);
                }

                final SendMessageToWX.Req req=new SendMessageToWX.Req();
                req.scene=scene;
                // Example: the type word "webpage" becomes "webpage" followed by the current time
                // in milliseconds.
                req.transaction=buildTransaction(transaction);
                req.message=msg;

                return req;
            }

            protected void sendToWX(final SendMessageToWX.Req req)
            {
                // Sending happens in the foreground callback, after the background build has
                // finished.
                SocialSDK.getWXAPI(context).sendReq(req);
            }
        });

        return true;
    }

    /**
     * Builds unique id from the given {@code transcation}
     * @param transcation transcation str
     */
    private static String buildTransaction(final String transcation)
    {
        // A null name yields just the millisecond timestamp. Here every branch sets a non-null
        // word, so the id is that word plus the time.
        return transcation==null ? String.valueOf(System.currentTimeMillis())
                : transcation+System.currentTimeMillis();
    }
}
