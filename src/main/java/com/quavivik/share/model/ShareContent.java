package com.quavivik.share.model;

import java.io.Serializable;

/**
 * ShareContent
 */
public class ShareContent implements Serializable
{
    /**
     * content type: text
     */
    public static final int CONTENT_TYPE_TEXT=0;

    /**
     * content type: image
     */
    public static final int CONTENT_TYPE_IMAGE=1;

    /**
     * content type: webpage
     */
    public static final int CONTENT_TYPE_WEBPAGE=2;

    /**
     * content type: music
     */
    public static final int CONTENT_TYPE_MUSIC=3;

    /**
     * content type: video
     */
    public static final int CONTENT_TYPE_VIDEO=4;

    /**
     * When empty, QQ and Wechat fall back to ShareManager.appName.
     */
    public String title;

    public String summary;

    public String targetUrl;

    /**
     * The share builders overwrite this field in place, through prepareImageUrl and the default
     * share image. A reused instance keeps the rewritten value.
     */
    public String imageUrl;

    /**
     * The subclass decides which share path is taken, and its url can replace targetUrl as the
     * link.
     */
    public MediaObject media;

    public Object extra;

    /**
     * create a new instance of {@link ShareContent}.
     * @return new instance of {@link ShareContent}
     */
    public static ShareContent create()
    {
        return new ShareContent();
    }

    /**
     * set the title.
     * @param title title
     * @return {@link ShareContent}
     */
    public ShareContent setTitle(final String title)
    {
        this.title=title;
        // Each setter returns this, so calls chain after create().
        return this;
    }

    /**
     * set the summary
     * @param summary content
     * @return {@link ShareContent}
     */
    public ShareContent setSummary(final String summary)
    {
        this.summary=summary;
        return this;
    }

    /**
     * set the target url
     * @param targetUrl url
     * @return {@link ShareContent}
     */
    public ShareContent setTargetUrl(final String targetUrl)
    {
        this.targetUrl=targetUrl;
        return this;
    }

    /**
     * set the image url
     * @param imageUrl image url
     * @return {@link ShareContent}
     */
    public ShareContent setImageUrl(final String imageUrl)
    {
        this.imageUrl=imageUrl;
        return this;
    }

    /**
     * set the media object to be shared.
     * @param media {@link MediaObject}
     * @return {@link ShareContent}
     */
    public ShareContent setMedia(final MediaObject media)
    {
        this.media=media;
        return this;
    }

    /**
     * set the extra object.
     * @param extra extra object
     * @return {@link ShareContent}
     */
    public ShareContent setExtra(final Object extra)
    {
        this.extra=extra;
        return this;
    }
}
