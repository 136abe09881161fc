/*
 * Shares a ShareContent to QZone or to a QQ friend through the Tencent SDK. Each public entry
 * first calls shareOrRedirect, which looks up the QQ package through PackageManager. If QQ is
 * missing, the content goes to ShareManager.dispatchShare for the same channel, the activity is
 * finished and nothing more runs. If QQ is present, an AsyncLoader task builds a Bundle in
 * onDoInBackground, then passes it with the caller's listener to the Tencent instance from
 * SocialSDK in onPostExecuteForeground. Both builders overwrite content.imageUrl in place. Empty
 * or non-web fields fall back to ShareManager.appName, baseUrl or shareImagePath.
 */
package com.quavivik.share.qq;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavivik.common.task.AsyncLoader;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.ShareUtils;
import com.quavivik.share.model.AudioObject;
import com.quavivik.share.model.ShareContent;
import com.quavivik.share.model.VideoObject;
import com.quavivik.social.sdk.SocialSDK;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;

/**
 * QQShare encapsulates the shared-logic and related services.
 */
public class QQShare
{
    /**
     * Share content to qzone.
     * @param activity owner activity
     * @param content content to share
     */
    public static void shareToQZone(final Activity activity, final ShareContent content,
                                    final IUiListener listener)
    {
        // A false result means the content has already been handed to another channel and the
        // activity finished, so returning here must stay the only action.
        if (!shareOrRedirect(activity, content, ShareChannel.CHANNEL_QQ_ZONE))
        {
            return;
        }

        // The content passed to the constructor is what onDoInBackground later receives as params,
        // and the Bundle it returns arrives in onPostExecuteForeground as result.
        AsyncLoader.execute(new AsyncLoader.AsyncTaskCallback(content)
        {
            @Override
            protected Object onDoInBackground(final Object params)
            {
                return buildBundle((ShareContent)params);
            }

            @Override
            protected void onPostExecuteForeground(final Object result)
            {
                sendToQZone((Bundle)result);
            }

            protected Bundle buildBundle(final ShareContent params)
            {
                Bundle bundle=new Bundle();

                // This writes the prepared URL back into the caller's ShareContent, so every later
                // check in this method, and any later reader of that object, sees the prepared
                // value.
                params.imageUrl=ShareUtils.prepareImageUrl(activity, params.imageUrl);
                bundle.putInt("req_type", 1);
                // An empty title becomes the app name, and an empty summary becomes a single space
                // rather than being left out.
                bundle.putString("title",
                        TextUtils.isEmpty(params.title) ? ShareManager.appName : params.title);
                bundle.putString("summary",
                        TextUtils.isEmpty(params.summary) ? " " : params.summary);

                // A URL from audio or video media replaces targetUrl as the candidate link; other
                // media, or no media, keep targetUrl.
                String base=params.targetUrl;
                if (params.media instanceof AudioObject)
                {
                    base=((AudioObject)params.media).url;
                }
                else if (params.media instanceof VideoObject)
                {
                    base=((VideoObject)params.media).url;
                }

                // Example: with no media, an empty targetUrl, empty title and summary, and an
                // imageUrl that isWebUrl accepts, the link is the image URL itself. If a title is
                // set instead, the link is ShareManager.baseUrl. A media URL that fails isWebUrl
                // also falls back along these paths.
                boolean hasValidTargetUrl=ShareUtils.isWebUrl(base);
                if (!hasValidTargetUrl)
                {
                    if (TextUtils.isEmpty(params.title) && TextUtils.isEmpty(params.summary)
                            && ShareUtils.isWebUrl(params.imageUrl))
                    {
                        base=params.imageUrl;
                    }
                    else
                    {
                        base=ShareManager.baseUrl;
                    }
                }

                bundle.putString("targetUrl", base);

                // The imageUrl key holds a list with exactly one entry: the prepared image, or
                // shareImagePath when none is set.
                ArrayList<String> images=new ArrayList<String>();
                images.add(TextUtils.isEmpty(params.imageUrl) ? ShareManager.shareImagePath : params.imageUrl);
                bundle.putStringArrayList("imageUrl", images);

                return bundle;
            }

            protected void sendToQZone(final Bundle params)
            {
                // Results of the share reach the caller only through the listener passed in here.
                SocialSDK.getTencent(activity).shareToQzone(activity, params, listener);
            }
        });
    }

    /**
     * Share content to QQ.
     * @param activity owner activity
     * @param content content to share
     */
    public static void shareToQQ(final Activity activity, final ShareContent content,
                                 final IUiListener listener)
    {
        if (!shareOrRedirect(activity, content, ShareChannel.CHANNEL_QQ_FRIEND))
        {
            return;
        }

        AsyncLoader.execute(new AsyncLoader.AsyncTaskCallback(content)
        {
            @Override
            protected Object onDoInBackground(final Object params)
            {
                return buildBundle((ShareContent)params);
            }

            @Override
            protected void onPostExecuteForeground(final Object result)
            {
                sendToQQ((Bundle)result);
            }

            protected Bundle buildBundle(final ShareContent params)
            {
                Bundle bundle=new Bundle();

                // As with QZone, the prepared image URL is written back into the caller's content
                // before it is tested below.
                params.imageUrl=ShareUtils.prepareImageUrl(activity, params.imageUrl);
                // A targetUrl that fails isWebUrl is replaced by baseUrl. The video branch below
                // may still overwrite url without any such check.
                String url=ShareUtils.isWebUrl(params.targetUrl) ? params.targetUrl : ShareManager.baseUrl;
                String title=TextUtils.isEmpty(params.title) ? ShareManager.appName : params.title;
                String image=TextUtils.isEmpty(params.imageUrl) ? ShareManager.shareImagePath : params.imageUrl;

                // The type value only decides whether the shared title, link, summary and image
                // fields are written after the branches. Value 5 skips them.
                int type=1;

                // An image-only share of a local file is sent with req_type 5 and imageLocalUrl,
                // and no imageUrl key is put. When content has no media and is not a local
                // image-only share, none of these branches runs, so no req_type key is put.
                if (ShareUtils.isImageOnly(params) && ShareUtils.isLocalImage(params.imageUrl))
                {
                    // TYPE_IMAGE
                    type=5;

                    bundle.putInt("req_type", 5);
                    bundle.putString("title", title);
                    bundle.putString("targetUrl", url);
                    bundle.putString("summary", params.summary);
                    bundle.putString("imageLocalUrl", params.imageUrl);
                }
                else if (params.media instanceof AudioObject)
                {
                    // TYPE_AUDIO
                    type=2;

                    // Audio is sent with req_type 2 and its URL under audio_url. Title, link,
                    // summary and image are still added below because the type is not 5.
                    bundle.putInt("req_type", 2);
                    bundle.putString("audio_url", ((AudioObject)params.media).url);
                }
                else if (params.media instanceof VideoObject)
                {
                    // TYPE_VIDEO
                    bundle.putInt("req_type", 1);
                    // Video keeps req_type 1 but points the link at the video URL, with no
                    // isWebUrl check on it.
                    url=((VideoObject)params.media).url;
                }

                // Example: for audio content with an empty title, the bundle gets req_type 2,
                // audio_url, the app name as title, the checked link, the summary and the image or
                // default image.
                if (type!=5)
                {
                    bundle.putString("title", title);
                    bundle.putString("targetUrl", url);
                    bundle.putString("summary", params.summary);
                    bundle.putString("imageUrl", image);
                }

                return bundle;
            }

            protected void sendToQQ(final Bundle bundle)
            {
                SocialSDK.getTencent(activity).shareToQQ(activity, bundle, listener);
            }
        });
    }

    /**
     * Check whether QQ is installed; if not, hands the content to another share channel
     * and finishes the activity.
     * @param context context
     * @return whether QQ is installed
     */
    private static boolean shareOrRedirect(final Activity context, final ShareContent content,
                                           final ShareChannel targetChannel)
    {
        // If QQ is absent, the content goes to ShareManager for the given target channel and the
        // activity is finished; false tells the caller to stop.
        if (!isQQInstalled(context))
        {
            ShareManager.getInstance(context).dispatchShare(context, content, targetChannel);
            // After this the activity must not be used for the share.
            context.finish();
            return false;
        }

        return true;
    }

    /**
     * Check whether QQ is installed.
     * @param context context
     * @return whether QQ is installed
     */
    private static boolean isQQInstalled(final Context context)
    {
        // A null context counts as QQ not being installed.
        if (context==null)
        {
            return false;
        }

        final String packageName="com.tencent.mobileqq";
        final PackageManager packageManager=context.getPackageManager();
        PackageInfo packageInfo=null;

        try
        {
            // PackageManager throws NameNotFoundException for a package that is not installed. The
            // catch keeps packageInfo null, so the method returns false.
            packageInfo=packageManager.getPackageInfo(packageName, 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return (packageInfo!=null);
    }

}
