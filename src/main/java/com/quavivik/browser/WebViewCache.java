/*
 * Keeps one process-wide set of lookup tables for browser pages: lifecycle listeners by tag,
 * WebViews by tag in two separate maps, and a set of active WebViews that X5WebBrowser broadcasts
 * JS events to. Each put ignores a null tag or value and never overwrites an existing tag, so the
 * first registration wins until the matching remove. A get on an unknown tag returns null. Each
 * table is reached through a getter that recreates it if its field is null.
 */
package com.quavivik.browser;

import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.HashSet;

public class WebViewCache extends WebCacheManager {

    /**
     * Created when the class loads, so getBrowserStack never returns null.
     */
    private static WebViewCache instance = new WebViewCache();

    private HashMap<String, BrowserLifecycleListener> configsByTag = new HashMap<>();

    /**
     * Public and not final, so outside code can read or replace this map directly. getWebViews
     * recreates it if it is set to null.
     */
    public HashMap<String, WebView> webViews = new HashMap<>();

    private HashSet<WebView> activeViews = new HashSet<WebView>();

    private HashMap<String, WebView> viewsByTag = new HashMap<>();


    public static WebViewCache getBrowserStack() {
        return instance;
    }

    public void putConfig(String tag, BrowserLifecycleListener config) {
        if (tag != null && config != null) {
            if (!getConfigsByTag().containsKey(tag)) {
                getConfigsByTag().put(tag, config);
            }
        }
    }

    public BrowserLifecycleListener getConfig(String tag) {
        return getConfigsByTag().get(tag);
    }

    private HashMap<String, BrowserLifecycleListener> getConfigsByTag() {
        if (configsByTag == null) {
            configsByTag = new HashMap<>();
        }
        return configsByTag;
    }

    public void removeConfig(String tag) {
        if (getConfigsByTag().get(tag) != null) {
            getConfigsByTag().remove(tag);
        }
    }

    private HashMap<String, WebView> getWebViews() {
        if (webViews == null) {
            webViews = new HashMap<>();
        }
        return webViews;
    }


    /**
     * For example, putWebView("a", v1) followed by putWebView("a", v2) leaves v1 stored. Call
     * removeWebView("a") first to register v2.
     */
    public void putWebView(String tag, WebView view) {
        if (tag != null && view != null) {
            if (!getWebViews().containsKey(tag)) {
                getWebViews().put(tag, view);
            }
        }
    }

    public WebView getWebView(String tag) {
        return getWebViews().get(tag);
    }

    public void removeWebView(String tag) {
        if (getWebViews().get(tag) != null) {
            getWebViews().remove(tag);
        }
    }

    public HashSet<WebView> getEventCache() {
        if (activeViews == null) {
            activeViews = new HashSet<>();
        }
        return activeViews;
    }

    public void addActiveView(WebView webView) {
        if (webView != null) {
            getEventCache().add(webView);
        }
    }

    public void removeActiveView(WebView webView) {
        if (webView != null) {
            getEventCache().remove(webView);
        }
    }

    /**
     * Empties only the active-view set; the tag maps are left untouched.
     */
    public void getBrowserCache() {
        getEventCache().clear();
    }

    private HashMap<String, WebView> getViewsByTag() {
        if (viewsByTag == null) {
            viewsByTag = new HashMap<>();
        }
        return viewsByTag;
    }

    public void putViewByTag(String tag, WebView view) {
        if (tag != null && view != null) {
            if (!getViewsByTag().containsKey(tag)) {
                getViewsByTag().put(tag, view);
            }
        }
    }

    public WebView getViewByTag(String tag) {
        return getViewsByTag().get(tag);
    }

    public void removeViewByTag(String tag) {
        if (getViewsByTag().get(tag) != null) {
            getViewsByTag().remove(tag);
        }
    }

}
