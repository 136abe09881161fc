/*
 * Reloads a URL with the app's request headers in the WebView of an HJWebViewActivity, wrapping
 * the load in listener callbacks.
 */
package com.quavivik.browser.helper;

import android.app.Activity;
import android.webkit.WebView;

import com.quavivik.browser.view.HJWebViewActivity;

/**
 * 标题栏刷新按钮：在网页界面里带请求头重新加载 url
 */
public class PageRefresher {

    public static void refresh(Activity activity, String url, RefreshListener listener) {
        WebView webView = activity instanceof HJWebViewActivity ? ((HJWebViewActivity) activity).getWebView() : null;
        // Any other activity type, or a null getWebView result, ends here without calling the
        // listener at all.
        if (webView == null) {
            return;
        }
        listener.onRefreshStart();
        WebViewUtils.loadUrlWithHeaders(activity, webView, url);
        // Fires as soon as loadUrlWithHeaders returns.
        listener.onRefreshEnd();
    }

    public interface RefreshListener {
        void onRefreshStart();

        void onRefreshEnd();
    }
}
