// Stand-in for the Sina Weibo SDK (no registry serves it): WebpageObject.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
