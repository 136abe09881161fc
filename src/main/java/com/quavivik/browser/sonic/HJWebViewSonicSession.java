/*
 * Routes page-load callbacks from the superclass p into an HJWebView, and init must run first to
 * set the view, context and offline flag. Both overridden a(...) callbacks ignore an empty URL and
 * then follow one of two paths. In offline mode they load directly with headers. Online, they sync
 * cookies and load only once the sync reports back, and they skip any URL containing
 * localUrlPrefix. releaseWebView destroys the view and clears the field, so later online callbacks
 * return without loading.
 */
package com.quavivik.browser.sonic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.quavivik.browser.app.helper.CookieHelper;
import com.quavivik.browser.app.helper.JsWebViewConfig;
import com.quavivik.browser.helper.WebViewUtils;
import com.quavivik.browser.view.HJWebView;
import com.tencent.sonic.sdk.p;

import java.util.HashMap;

public class HJWebViewSonicSession extends p {
    private HJWebView webView;
    private Boolean offlineMode;
    private Context context;
    /**
     * In online mode, any URL containing this prefix is never loaded; offline mode does not check
     * it.
     */
    private String localUrlPrefix = "http://app.local.example/";

    public void init(Context context, Boolean offlineMode, HJWebView webView) {
        this.webView = webView;
        this.offlineMode = offlineMode;
        this.context = context;
    }

    public WebView getWebView() {
        return this.webView;
    }

    @Override
    public void a(String url, Bundle extraData) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // offlineMode is a Boolean that is unboxed here, so init must have set it before the first
        // callback arrives.
        if (offlineMode) {
            WebViewUtils.loadUrlWithHeaders(context, webView, url);
        } else {
            if (this.webView != null && !url.contains(this.localUrlPrefix)) {
                this.loadUrl(context, url);
            }
        }
    }

    @Override
    public void a(final String srcUrl, final String htmlString, final String headerField, final String sessionId, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (offlineMode) {
            WebViewUtils.loadUrlWithHeaders(context, webView, url);
        } else {
            if (this.webView != null && !url.contains(this.localUrlPrefix)) {
                this.loadUrl(context, url);
            }
        }
    }


    private void loadUrl(final Context context, final String url) {
        if (this.webView == null) {
            return;
        }
        // The load runs inside onSyncResult for either result. It therefore happens only after
        // CookieHelper calls back, and still happens when the sync fails.
        CookieHelper.syncCookies(context, new JsWebViewConfig.AccountSyncAdapter() {
            @Override
            public void onSyncResult(boolean succeed) {
                WebViewUtils.loadUrlWithHeaders(context, webView, url);
            }
        });
    }

    @Override
    public void a(String srcUrl, String htmlString, String headerField, String sessionId, String url, HashMap<String, String> requestData) {
        // requestData is dropped, and loading follows the same rules as the five-argument
        // overload.
        a(srcUrl, htmlString, headerField, sessionId, url);
    }

    public void releaseWebView() {
        if (this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
    }
}
