/*
 * Routes page-load callbacks from the superclass p into an X5HJWebView, and init must be called
 * first with the context, offline flag and view. Each overridden a(...) callback returns on an
 * empty URL. In offline mode it loads through WebViewHelper right away. Online, it first syncs the
 * account through CookieSyncHelper and loads from the sync callback, skipping URLs that contain
 * localUrlPrefix. releaseWebView destroys and nulls the view, after which online callbacks load
 * nothing.
 */
package com.quavivik.browser.sonic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavivik.browser.app.helper.CookieSyncHelper;
import com.quavivik.browser.app.helper.JsWebViewConfig;
import com.quavivik.browser.helper.WebViewHelper;
import com.quavivik.browser.view.X5HJWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.sonic.sdk.p;

import java.util.HashMap;

public class X5SonicSession extends p {
    private X5HJWebView webView;
    private Boolean offlineMode;
    private Context context;
    /**
     * In online mode, URLs containing this prefix are skipped; in offline mode they load like any
     * other URL.
     */
    private String localUrlPrefix = "http://app.local.example/";

    public void init(Context context, Boolean offlineMode, X5HJWebView webView) {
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

        // Unboxing offlineMode requires init to have run before this callback.
        if (offlineMode) {
            WebViewHelper.loadUrl(context, webView, url);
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
            WebViewHelper.loadUrl(context, webView, url);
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
        // WebViewHelper.loadUrl is called from onSyncResult whether or not the sync succeeded, so
        // the page loads only after CookieSyncHelper reports back.
        CookieSyncHelper.syncAccount(context, new JsWebViewConfig.AccountSyncAdapter() {
            @Override
            public void onSyncResult(boolean succeed) {
                WebViewHelper.loadUrl(context, webView, url);
            }
        });
    }

    @Override
    public void a(String srcUrl, String htmlString, String headerField, String sessionId, String url, HashMap<String, String> requestData) {
        // The extra requestData map is ignored, and the call delegates to the five-argument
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
