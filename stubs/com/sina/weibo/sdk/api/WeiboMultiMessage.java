// Stand-in for the Sina Weibo SDK (no registry serves it): WeiboMultiMessage.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public BaseMediaObject mediaObject;
    public TextObject textObject;
    public ImageObject imageObject;
}
