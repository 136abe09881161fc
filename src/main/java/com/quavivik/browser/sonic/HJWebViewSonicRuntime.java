/*
 * Supplies SonicRuntimeImpl with a user agent read from the given WebView through WebViewUtils and
 * a new TaskExecutor, the two fields its overrides depend on.
 */
package com.quavivik.browser.sonic;

import android.content.Context;
import android.webkit.WebView;

import com.quavivik.browser.helper.WebViewUtils;
import com.quavivik.common.concurrent.TaskExecutor;

public class HJWebViewSonicRuntime extends SonicRuntimeImpl {
    public HJWebViewSonicRuntime(Context context, WebView webView) {
        super(context);
        this.userAgent = WebViewUtils.getUserAgent(context, webView);
        this.taskExecutor = new TaskExecutor();
    }
}
