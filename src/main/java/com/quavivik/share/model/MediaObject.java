package com.quavivik.share.model;

import java.io.Serializable;

/**
 * MediaObject represent media shared by {@link ShareContent}.
 */
public class MediaObject implements Serializable
{
    /**
     * QQ and Wechat pick their branch by the runtime subclass, not by this field.
     */
    public int mediaType=1;

    /**
     * url of the {@link MediaObject}.
     */
    public String url;
}
