/*
 * Builds a Weibo multi-message from a ShareContent and hands it to the caller's WbShareHandler.
 * share delegates to sendWeiboMessage, which runs an AsyncLoader BackgroundTask. The background
 * step assembles up to three parts (a webpage object, a text object and an image object), and the
 * foreground step calls shareMessage. If shareMessage throws anything, ShareManager is notified of
 * the error, the SMS text is copied to the clipboard, an event is reported with the throwable's
 * text, and the activity is finished. Building overwrites content.imageUrl, and that changes which
 * parts are added.
 */
package com.quavivik.share.weibo;

import android.app.Activity;
import android.text.TextUtils;

import com.quavivik.common.task.AsyncLoader;
import com.quavivik.common.task.BackgroundTask;
import com.quavivik.common.util.ClipboardHelper;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareEventReporter;
import com.quavivik.share.ShareManager;
import com.quavivik.share.ShareUtils;
import com.quavivik.share.model.ShareContent;
import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

public class WeiboShare {
    /**
     * Edge length passed to getThumbData for the webpage thumbnail.
     */
    private static final int THUMB_SIZE = 240;

    /**
     * Share content to weibo.
     * @param activity owner activity
     */
    public static void share(final Activity activity, final WbShareHandler weiboShareAPI, final ShareContent content) {
        sendWeiboMessage(activity, weiboShareAPI, content);
    }

    /**
     * Returns null when there is neither a targetUrl nor media, leaving the message without a
     * media part.
     */
    private static BaseMediaObject createWebpageObject(Activity context, ShareContent content) {
        if(TextUtils.isEmpty(content.targetUrl)&&content.media==null)
        {
            return null;
        }

        final WebpageObject pageObject=new WebpageObject();
        pageObject.identify = Utility.generateGUID();// 用于唯一标识一个Media内容
        pageObject.title = content.title;// 分享内容的标题
        pageObject.description = content.summary;// 分享内容的描述
        // Example: title "A" with an empty summary gives "A "; both empty give a single space.
        pageObject.defaultText = (TextUtils.isEmpty(content.title)?"":content.title)+" "+(TextUtils.isEmpty(content.summary)?"":content.summary);// 默认分享内容的消息标题和描述信息
        if(TextUtils.isEmpty(content.imageUrl)){
            // Filling in the default image here changes content.imageUrl before buildMessage
            // checks it, so a default image is never also sent as an image part.
            content.imageUrl= ShareManager.shareImagePath;
        }
        pageObject.thumbData= ShareUtils.getThumbData(context, content, THUMB_SIZE, THUMB_SIZE);// 设置缩略图
        // A media URL takes precedence over targetUrl as the link.
        pageObject.actionUrl=content.media==null?content.targetUrl:content.media.url;
        return pageObject;
    }

    /**
     * Send weibo message.
     * @param context the context to use
     * @param content data's of how to share.
     */
    private static void sendWeiboMessage(final Activity context,
                                         final WbShareHandler weiboShareAPI, final ShareContent content) {
        AsyncLoader.execute(new BackgroundTask(content) {
            @Override
            protected Object onDoInBackground(Object params) {
                return buildMessage((ShareContent) params);
            }

            @Override
            protected void onPostExecuteForeground(Object result) {
                sendToWeibo((WeiboMultiMessage) result);
            }

            protected WeiboMultiMessage buildMessage(ShareContent params) {
                // Order matters: the image URL is prepared first, then createWebpageObject may
                // replace an empty value with the default path, and only then is the image part
                // decided.
                params.imageUrl= ShareUtils.prepareImageUrl(context,params.imageUrl);
                final WeiboMultiMessage message=new WeiboMultiMessage();
                message.mediaObject= createWebpageObject(context,params);// 设置 Webpage 对象
                // The text part is added only when both title and summary are set. Its text is,
                // for example, "A B " for title "A" and summary "B".
                if (!TextUtils.isEmpty(params.title)&&!TextUtils.isEmpty(params.summary))
                {
                    final TextObject textObject=new TextObject();
                    textObject.identify = Utility.generateGUID();// 用于唯一标识一个Text内容
                    textObject.title = params.title;// 分享内容的标题
                    textObject.description = params.summary;// 分享内容的描述
                    if(!TextUtils.isEmpty(params.targetUrl)){
                        textObject.actionUrl = params.targetUrl;
                    }
                    textObject.text = params.title+" "+params.summary+" ";// 设置Text的文本内容
                    message.textObject = textObject;// 设置 Text 对象到 Message 中
                }
                // The image part is skipped when the image is the default share image, including
                // when createWebpageObject just set it.
                if (!TextUtils.isEmpty(params.imageUrl)&&!params.imageUrl.equals(ShareManager.shareImagePath))
                {
                    final ImageObject imageObject=new ImageObject();
                    imageObject.identify = Utility.generateGUID();// 用于唯一标识一个ImageObject内容
                    imageObject.title = TextUtils.isEmpty(params.title)?"":params.title;// 分享内容的标题
                    imageObject.description = TextUtils.isEmpty(params.summary)?"":params.summary;// 分享内容的描述
                    imageObject.actionUrl = params.targetUrl;
                    // The bitmap is loaded through ShareUtils with 1024 by 1024 passed as the size
                    // arguments.
                    imageObject.setImageObject(ShareUtils.loadBitmap(context, params.imageUrl, 1024, 1024));// 设置图片数据
                    message.imageObject = imageObject;
                }


                return message;
            }

            protected void sendToWeibo(final WeiboMultiMessage message) {
                try {
                    // Only a throw from shareMessage triggers the fallback below; a normal return
                    // leaves the activity open.
                    weiboShareAPI.shareMessage(message, false);
                }catch (Throwable throwable){
                    // On failure, ShareManager is told the Weibo share failed, and the SMS share
                    // text is copied to the clipboard.
                    ShareManager.getInstance(context).notifyError(content,ShareChannel.CHANNEL_SINA_WEIBO);
                    ClipboardHelper.copyText(context,ShareManager.getInstance(context).getSmsText(context));
                    ShareEventReporter.reportRaw("10003",throwable.toString());
                    // The activity is finished only on this failure path.
                    context.finish();
                }
            }
        });
    }
}
