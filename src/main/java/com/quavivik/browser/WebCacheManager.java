/*
 * Keeps the per-page objects of a web container in string-keyed maps, inside one process-wide
 * singleton: JS bridges, action bar info and configs, padding, page configs and string params,
 * plus a stack of running pages. Each put ignores a null key or value and keeps the first value
 * stored under a key, so replacing a value needs the matching remove first. Map getters recreate a
 * map that was set to null, which matters because several maps are public fields. The static
 * nextEventKey hands out the keys that JSWebViewActivity and X5JSWebViewActivity register under
 * and pass in their intents.
 */
package com.quavivik.browser;

import com.quavivik.acionbar.AbsActionBarActivity;
import com.quavivik.browser.option.PageConfig;
import com.quavivik.hybrid.JsBridge;

import java.util.HashMap;
import java.util.Stack;

/**
 * 缓存管理类。
 */
public class WebCacheManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static WebCacheManager instance = new WebCacheManager();

    private HashMap<String, JsBridge> eventCache = new HashMap<>();

    public HashMap<String, AbsActionBarActivity.ActionBarInfo> actionBarCache = new HashMap<>();

    public HashMap<String, ViewPadding> layoutCache = new HashMap<>();

    public HashMap<String, ActionBarConfig> actionBarConfigCache = new HashMap<>();

    public HashMap<String, PageConfig> browserCache = new HashMap<>();

    private HashMap<String, String> paramCache = new HashMap<>();

    /**
     * 堆栈结构，用于存储当前运行的浏览器
     */
    private Stack<PageConfig> browserStack = new Stack<>();

    /**
     * A PageConfig store kept apart from browserCache and from the stack. Its entries cannot be
     * reached through getBrowser.
     */
    private HashMap<String, PageConfig> cachedBrowserMap = new HashMap<>();

    public static WebCacheManager getInstance() {
        return instance;
    }

    /**
     * Holds the last key handed out. It starts at 0, so the first call takes the clock time.
     */
    private static long sLastEventKey;

    /**
     * Registry key for a new page: the current time in milliseconds, moved past the last key handed
     * out, so pages started in the same millisecond get distinct keys.
     */
    public static synchronized String nextEventKey() {
        // If the last key was 1000 and the clock reads 1000 again, the key becomes 1001; if the
        // clock then reads 1005, it becomes 1005. Keys therefore rise strictly within a process,
        // and synchronized stops two threads from taking the same value.
        sLastEventKey = Math.max(System.currentTimeMillis(), sLastEventKey + 1);
        return String.valueOf(sLastEventKey);
    }

    private Stack<PageConfig> getBrowserStack() {
        if (browserStack == null) {
            browserStack = new Stack<>();
        }
        return browserStack;
    }

    /**
     * Returns null when no page is on the stack, where Stack.peek would throw EmptyStackException.
     */
    public PageConfig peekBrowser() {
        if (getBrowserStack().empty()) {
            return null;
        } else {
            return getBrowserStack().peek();
        }
    }

    public void pushBrowser(PageConfig entity) {
        getBrowserStack().push(entity);
    }

    /**
     * Popping an empty stack does nothing here, for the same reason.
     */
    public void popBrowser() {
        if (getBrowserStack().empty()) {
            return;
        }
        getBrowserStack().pop();
    }

    private HashMap<String, JsBridge> getEventCache() {
        if (eventCache == null) {
            eventCache = new HashMap<>();
        }

        return eventCache;
    }

    private HashMap<String, PageConfig> getBrowserCache() {
        if (browserCache == null) {
            browserCache = new HashMap<>();
        }

        return browserCache;
    }

    public void putEvent(String key, JsBridge event) {
        if (key == null || event == null) {
            return;
        }

        // The first registration wins: a second putEvent with a key already in use is silently
        // dropped. This is why keys from nextEventKey must be unique.
        if (!getEventCache().containsKey(key)) {
            getEventCache().put(key, event);
        }
    }

    public JsBridge getEvent(String key) {
        return getEventCache().get(key);
    }

    public void removeEvent(String key) {
        // putEvent never stores null, so this check only skips the remove when the key is missing.
        if (getEventCache().get(key) != null) {
            getEventCache().remove(key);
        }
    }

    public void putBrowser(String key, PageConfig page) {
        if (key == null || page == null) {
            return;
        }

        if (!getBrowserCache().containsKey(key)) {
            getBrowserCache().put(key, page);
        }
    }

    public PageConfig getBrowser(String key) {
        return getBrowserCache().get(key);
    }

    public void removeBrowser(String key) {
        if (getBrowserCache().get(key) != null) {
            getBrowserCache().remove(key);
        }
    }

    private HashMap<String, AbsActionBarActivity.ActionBarInfo> getActionBarCache() {
        if (actionBarCache == null) {
            actionBarCache = new HashMap<>();
        }

        return actionBarCache;
    }

    public void putActionBar(String key, AbsActionBarActivity.ActionBarInfo actionBar) {
        if (key == null || actionBar == null) {
            return;
        }

        if (!getActionBarCache().containsKey(key)) {
            getActionBarCache().put(key, actionBar);
        }
    }

    public AbsActionBarActivity.ActionBarInfo getActionBar(String key) {
        return getActionBarCache().get(key);
    }

    public void removeActionBar(String key) {
        if (getActionBarCache().get(key) != null) {
            getActionBarCache().remove(key);
        }
    }

    private HashMap<String, ViewPadding> getLayoutCache() {
        if (layoutCache == null) {
            layoutCache = new HashMap<>();
        }

        return layoutCache;
    }

    public void putLayout(String key, ViewPadding padding) {
        if (key == null || padding == null) {
            return;
        }

        if (!getLayoutCache().containsKey(key)) {
            getLayoutCache().put(key, padding);
        }
    }

    public ViewPadding getLayout(String key) {
        return getLayoutCache().get(key);
    }

    public void removeLayout(String key) {
        if (getLayoutCache().get(key) != null) {
            getLayoutCache().remove(key);
        }
    }

    private HashMap<String, ActionBarConfig> getActionBarConfigCache() {
        if (actionBarConfigCache == null) {
            actionBarConfigCache = new HashMap<>();
        }

        return actionBarConfigCache;
    }

    public void putActionBarConfig(String key, ActionBarConfig barConfig) {
        if (key == null || barConfig == null) {
            return;
        }

        if (!getActionBarConfigCache().containsKey(key)) {
            getActionBarConfigCache().put(key, barConfig);
        }
    }

    public ActionBarConfig getActionBarConfig(String key) {
        return getActionBarConfigCache().get(key);
    }

    public void removeActionBarConfig(String key) {
        if (getActionBarConfigCache().get(key) != null) {
            getActionBarConfigCache().remove(key);
        }
    }

    /**
     * Returns the live map, not a copy, so callers can read and change params directly.
     */
    public HashMap<String, String> getParamCache() {
        if (paramCache == null) {
            paramCache = new HashMap<>();
        }

        return paramCache;
    }

    public void putParam(String key, String value) {
        if (key == null || value == null) {
            return;
        }

        // As with the other maps, an existing key keeps its value; clearParams empties the whole
        // map at once.
        if (!getParamCache().containsKey(key)) {
            getParamCache().put(key, value);
        }
    }

    public void clearParams() {
        getParamCache().clear();
    }

    public PageConfig getCachedBrowser(String key) {
        return getCachedBrowserMap().get(key);
    }

    public void removeCachedBrowser(String key) {
        if (getCachedBrowserMap().get(key) != null) {
            getCachedBrowserMap().remove(key);
        }
    }

    /**
     * Same rules as the other puts: a null key or page is ignored, and the first entry for a key
     * is kept.
     */
    public void putCachedBrowser(String key, PageConfig pageConfig) {
        if (key == null || pageConfig == null) {
            return;
        }

        if (!getCachedBrowserMap().containsKey(key)) {
            getCachedBrowserMap().put(key, pageConfig);
        }
    }

    private HashMap<String, PageConfig> getCachedBrowserMap() {
        if (cachedBrowserMap == null) {
            cachedBrowserMap = new HashMap<>();
        }

        return cachedBrowserMap;
    }
}
