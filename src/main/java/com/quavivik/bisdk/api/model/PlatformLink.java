/*
 * Immutable pair of a share platform and its link, both fixed when the object is built.
 */
package com.quavivik.bisdk.api.model;

/**
 * 分享平台与链接
 */
public class PlatformLink {

    private final String platform;
    private final String link;

    public PlatformLink(String platform, String link) {
        this.platform = platform;
        this.link = link;
    }

    public String getPlatform() {
        return platform;
    }

    public String getLink() {
        return link;
    }
}
