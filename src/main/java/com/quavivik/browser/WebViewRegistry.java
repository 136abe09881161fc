/*
 * Singleton registry, reached through getBrowserStack(), that BrowserManager uses to find WebViews
 * by tag, broadcast events to every tracked WebView and read page configs from the WebCacheManager
 * base. It keeps WebPlugin objects by key, WebViews and X5 WebViews by tag in separate maps, and
 * an untagged set for broadcasts. Each map is recreated on access if it is null.
 */
package com.quavivik.browser;

import android.webkit.WebView;

import java.util.HashMap;
import java.util.HashSet;

public class WebViewRegistry extends WebCacheManager {

    private static WebViewRegistry instance = new WebViewRegistry();

    private HashMap<String, WebPlugin> processors;
    private HashMap<String, WebView>     webViews; // 根据tag缓存WebView
    private HashSet<WebView>              webViewSet;
    private HashMap<String, WebView>                x5WebViews;

    public WebViewRegistry() {
        x5WebViews = new HashMap<>();
        processors = new HashMap<>();
        webViews = new HashMap<>();
        webViewSet = new HashSet<>();
    }

    public static WebViewRegistry getBrowserStack() {
        return instance;
    }

    public void registerProcessor(String key, WebPlugin processor) {
        // Registration keeps the first value: a key already present is not overwritten, so a
        // replacement needs removeProcessor first.
        if (key != null && processor != null && !getActionBarCache().containsKey(key)) {
            getActionBarCache().put(key, processor);
        }
    }

    public WebPlugin getProcessor(String key) {
        return getActionBarCache().get(key);
    }

    private HashMap<String, WebPlugin> getActionBarCache() {
        if (processors == null) {
            processors = new HashMap<>();
        }
        return processors;
    }

    public void removeProcessor(String key) {
        if (getActionBarCache().get(key) != null) {
            getActionBarCache().remove(key);
        }
    }

    private HashMap<String, WebView> getLayoutCache() {
        if (webViews == null) {
            webViews = new HashMap<>();
        }
        return webViews;
    }

    public void registerWebView(String key, WebView layout) {
        // Same first-wins rule: a new WebView under an existing tag is ignored until removeWebView
        // runs.
        if (key != null && layout != null && !getLayoutCache().containsKey(key)) {
            getLayoutCache().put(key, layout);
        }
    }

    public WebView getWebView(String key) {
        return getLayoutCache().get(key);
    }

    public void removeWebView(String key) {
        if (getLayoutCache().get(key) != null) {
            getLayoutCache().remove(key);
        }
    }

    /**
     * Returns the live set, so BrowserManager.broadcastWithData iterates the same object that
     * addWebView and removeWebViewFromSet change.
     */
    public HashSet<WebView> getEventCache() {
        if (webViewSet == null) {
            webViewSet = new HashSet<>();
        }
        return webViewSet;
    }

    public void addWebView(WebView webView) {
        if (webView != null) {
            getEventCache().add(webView);
        }
    }

    public void removeWebViewFromSet(WebView webView) {
        if (webView != null) {
            getEventCache().remove(webView);
        }
    }

    public void getBrowserCache() {
        // Empties only the broadcast set; the tag maps and plugins are left as they are.
        getEventCache().clear();
    }

    private HashMap<String, WebView> getActionBarConfigCache() {
        if (x5WebViews == null) {
            x5WebViews = new HashMap<>();
        }
        return x5WebViews;
    }

    public void registerX5WebView(String tag, WebView webView) {
        // First-wins like registerWebView, but in a map of its own, so the same tag can hold one
        // entry in each map.
        if (tag != null && webView != null && !getActionBarConfigCache().containsKey(tag)) {
            getActionBarConfigCache().put(tag, webView);
        }
    }

    public WebView getX5WebView(String tag) {
        return getActionBarConfigCache().get(tag);
    }

    public void removeX5WebView(String tag) {
        if (getActionBarConfigCache().get(tag) != null) {
            getActionBarConfigCache().remove(tag);
        }
    }
}
