// Stand-in for the Sina Weibo SDK (no registry serves it): TextObject.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
