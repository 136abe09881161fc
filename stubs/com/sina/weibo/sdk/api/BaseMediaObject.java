// Stand-in for the Sina Weibo SDK (no registry serves it): BaseMediaObject, the fields of a shared item.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public byte[] thumbData;
}
