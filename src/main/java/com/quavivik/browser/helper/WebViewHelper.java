/*
 * Loads URLs into an X5 WebView with access-token, user-agent, trace and Referer headers, and
 * keeps a static, process-wide list of loaded URLs. loadUrlWithCallback reads the newest entry as
 * the Referer, loads, then appends its own URL, so each load refers to the one before it.
 * removePath drops an entry when going back. getUserAgent appends the app marker to the WebView's
 * UA once.
 */
package com.quavivik.browser.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.common.util.Logger;
import com.quavivik.framework.app.AppContext;
import com.quavivik.hybrid.action.trace.TraceNoGenerator;
import com.quavivik.hybrid.auth.AuthManager;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * X5 WebView 的工具类：带请求头加载链接，记录页面路径作为 Referer
 */
public class WebViewHelper {

    public final static String USER_AGENT_KEY = "HJUserAgent";

    public final static String ACCESS_TOKEN_KEY = "access_token";

    public final static String REFERER_KEY = "Referer";

    /**
     * 已加载的页面路径，元素为 {webView 的 hashCode, url}，最后一个是当前页面
     */
    private static final List<String[]> paths = new ArrayList<>();

    /**
     * 在WebView加载之前提供回调
     */
    public interface LoadCallback {
        void onPrepared();
    }

    public static void loadUrl(Context context, X5HJWebView webView, String url) {
        loadUrlWithCallback(context, webView, url, null);
    }

    /**
     * 请求头带上 access_token、HJUserAgent、TracetNo 和上一页面的 Referer，UA 追加 "/HJApp 1.0/包名"
     */
    public static void loadUrlWithCallback(Context context, X5HJWebView webView, String url, LoadCallback callback) {
        // When either argument is null, nothing loads and no path is recorded.
        if (null == context || null == webView) {
            return;
        }

        Map<String, String> headers = new HashMap<>();
        headers.put(ACCESS_TOKEN_KEY, AuthManager.getInstance().getAccessToken());
        headers.put(USER_AGENT_KEY, AppContext.getInstance().getUserAgent());
        headers.put("TracetNo", TraceNoGenerator.generate(context));
        // The Referer is read before this load's URL is appended, so it names the previous page;
        // on the first load, or when the newest entry is null or empty, no Referer header is sent.
        if (!TextUtils.isEmpty(getCurrentPath())) {
            headers.put(REFERER_KEY, getCurrentPath());
        }
        if (null != webView.getSettings()) {
            // getUserAgent checks contains first, so repeated loads do not append the marker
            // twice.
            webView.getSettings().setUserAgentString(getUserAgent(context, webView));
        }
        if (callback != null) {
            // Runs after the headers and UA are prepared but before loadUrl, so it can still
            // adjust the WebView.
            callback.onPrepared();
        }
        if (TextUtils.isEmpty(url)) {
            // An empty url reloads whatever the WebView currently shows, and that URL is the one
            // recorded.
            url = webView.getUrl();
        }
        webView.loadUrl(url, headers);
        synchronized (paths) {
            // The hashCode is stored as a string, which is the form removePath compares against
            // webViewHash.
            paths.add(new String[]{String.valueOf(webView.hashCode()), url});
        }
        Logger.info("new_userAgent: " + webView.getSettings().getUserAgentString());
    }

    public static String getUserAgent(Context context, WebView webView) {
        if (null == webView || null == webView.getSettings()) {
            // Without settings, this falls back to the app's base user agent rather than the
            // WebView's.
            return AppContext.getInstance().getUserAgent();
        }
        String userAgent = webView.getSettings().getUserAgentString();
        String hybridAppNameStr = "/HJApp 1.0/" + context.getPackageName();
        // For example, with package pkg, "Mozilla/5.0 X" becomes "Mozilla/5.0 X/HJApp 1.0/pkg". A
        // null UA is returned unchanged as null.
        if (null != userAgent && !userAgent.contains(hybridAppNameStr)) {
            userAgent = userAgent + hybridAppNameStr;
        }
        return userAgent;
    }

    public static String getCurrentPath() {
        synchronized (paths) {
            // Returns the URL of the newest entry, whichever WebView loaded it.
            return paths.isEmpty() ? null : paths.get(paths.size() - 1)[1];
        }
    }

    /**
     * 返回上一页时去掉该 WebView 最近一次加载的 url
     */
    public static void removePath(String webViewHash, String url) {
        synchronized (paths) {
            // Scans from the end, so when the same WebView loaded the same URL more than once,
            // only the latest entry is removed. With no match, the list is left unchanged.
            for (int i = paths.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(paths.get(i)[0], webViewHash) && TextUtils.equals(paths.get(i)[1], url)) {
                    paths.remove(i);
                    return;
                }
            }
        }
    }

    public static void invokeNoArgMethod(WebView webView, String methodName) {
        if (null != webView) {
            try {
                // getMethod finds only public methods, inherited ones included; any lookup or
                // invocation failure is only printed.
                webView.getClass().getMethod(methodName).invoke(webView, (Object[]) null);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }
}
