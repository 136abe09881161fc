// Stand-in for Tencent X5 (no registry serves it): WebBackForwardList, wrapping a system back/forward list.
package com.tencent.smtt.sdk;

public class WebBackForwardList extends android.webkit.WebBackForwardList {
    private final android.webkit.WebBackForwardList list;

    WebBackForwardList(android.webkit.WebBackForwardList list) {
        this.list = list;
    }

    @Override
    public WebHistoryItem getCurrentItem() {
        return getItemAtIndex(getCurrentIndex());
    }

    @Override
    public int getCurrentIndex() {
        return list.getCurrentIndex();
    }

    @Override
    public WebHistoryItem getItemAtIndex(int index) {
        // Out of range gives null.
        if (index < 0 || index >= getSize()) {
            return null;
        }
        android.webkit.WebHistoryItem item = list.getItemAtIndex(index);
        return item == null ? null : new WebHistoryItem(item);
    }

    @Override
    public int getSize() {
        return list.getSize();
    }

    @Override
    protected WebBackForwardList clone() {
        // This returns the same wrapper, not a copy as the system class's clone does.
        return this;
    }
}
