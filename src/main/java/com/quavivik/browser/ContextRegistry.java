/*
 * Registry keyed by Context. For each page context it keeps a share-content listener, a share-link
 * listener, a tag string and a map from URL to ShareContentData. The HashMap keys hold each
 * Context strongly, so entries last until the matching remove method runs. Every method ignores a
 * null key; the getters then return null, except getTag, which returns an empty string.
 */
package com.quavivik.browser;

import android.app.Activity;
import android.content.Context;

import com.quavivik.browser.model.ShareContentData;
import com.quavivik.browser.model.ShareLinkData;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: Context注册表，按Context保存监听及页面数据
 */

public class ContextRegistry {

    public interface ShareContentListener {
        void onShareContent(Activity activity, ShareContentData page, String url);
    }

    public interface ShareLinkListener {
        void onShareLink(Activity activity, ShareLinkData page, String url);
    }

    /**
     * Created eagerly when the class loads. The constructor is public, so a separately constructed
     * registry shares no data with getInstance().
     */
    private static ContextRegistry INSTANCE = new ContextRegistry();
    private HashMap<Context, ContextRegistry.ShareContentListener> listenersByContext;
    private HashMap<Context, Map<String, ShareContentData>> pagesByContext;
    private HashMap<Context, ContextRegistry.ShareLinkListener> shareLinkListenersByContext;
    private HashMap<Context, String> tagsByContext;
    private ShareContentListener defaultListener;

    public ContextRegistry() {
        listenersByContext = new HashMap<>();
        pagesByContext = new HashMap<>();
        shareLinkListenersByContext = new HashMap<>();
        tagsByContext = new HashMap<>();
    }

    public static ContextRegistry getInstance() {
        return INSTANCE;
    }

    public ShareContentListener getListener(Context key) {
        if (key != null && listenersByContext != null) {
            return listenersByContext.get(key);
        }
        return null;
    }

    public void setListener(Context key, ShareContentListener listener) {
        // A null listener is ignored instead of clearing the entry; removeListener is the way to
        // clear it.
        if (key != null && listenersByContext != null && listener != null) {
            listenersByContext.put(key, listener);
        }
    }

    public void removeListener(Context key) {
        if (key != null && listenersByContext != null) {
            listenersByContext.remove(key);
        }
    }

    public ShareLinkListener getShareLinkListener(Context key) {
        if (key != null && shareLinkListenersByContext != null) {
            return shareLinkListenersByContext.get(key);
        }
        return null;
    }

    public void setShareLinkListener(Context key, ShareLinkListener listener) {
        // Same rule as setListener: a null listener leaves any stored one in place.
        if (key != null && shareLinkListenersByContext != null && listener != null) {
            shareLinkListenersByContext.put(key, listener);
        }
    }

    public void removeShareLinkListener(Context key) {
        if (key != null && shareLinkListenersByContext != null) {
            shareLinkListenersByContext.remove(key);
        }
    }

    public ShareContentData getPage(Context key, String url) {
        // Returns null when the context has no page map or when the URL was never stored for it.
        if (key != null && pagesByContext != null && pagesByContext.get(key) != null) {
            return pagesByContext.get(key).get(url);
        }
        return null;
    }

    public void putPage(Context key, ShareContentData linkData, String url) {
        if (key != null && pagesByContext != null && linkData != null) {
            Map<String, ShareContentData> pages = pagesByContext.get(key);
            // The URL map for a context is created on first use. A second put with the same URL
            // replaces the earlier data.
            if (pages == null) {
                pages = new HashMap<>();
            }
            pages.put(url, linkData);
            pagesByContext.put(key, pages);
        }
    }

    /**
     * Drops every page stored for the context at once.
     */
    public void removePages(Context key) {
        if (key != null && pagesByContext != null) {
            pagesByContext.remove(key);
        }
    }

    public String getTag(Context key) {
        if (key != null && tagsByContext != null) {
            // A context with no stored tag gives null, unlike the empty string returned for a null
            // key.
            return tagsByContext.get(key);
        }
        return "";
    }

    public void setTag(Context key, String tag) {
        // Unlike the listener setters, this stores a null tag.
        if (key != null && tagsByContext != null) {
            tagsByContext.put(key, tag);
        }
    }

    public void removeTag(Context key) {
        if (key != null && tagsByContext != null) {
            tagsByContext.remove(key);
        }
    }
}
