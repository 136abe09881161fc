// Stand-in for Tencent X5 (no registry serves it): WebHistoryItem, wrapping a system history item.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebHistoryItem extends android.webkit.WebHistoryItem {
    private final android.webkit.WebHistoryItem item;

    WebHistoryItem(android.webkit.WebHistoryItem item) {
        this.item = item;
    }

    @Override
    public int getId() {
        return item.getId();
    }

    @Override
    public String getUrl() {
        return item.getUrl();
    }

    @Override
    public String getOriginalUrl() {
        return item.getOriginalUrl();
    }

    @Override
    public String getTitle() {
        return item.getTitle();
    }

    @Override
    public Bitmap getFavicon() {
        return item.getFavicon();
    }

    @Override
    protected WebHistoryItem clone() {
        // This returns the same wrapper, not a copy as the system class's clone does.
        return this;
    }
}
