/*
 * Supplies SonicRuntimeImpl with a user agent read from the given X5HJWebView through
 * WebViewHelper and a new TaskExecutor, the two fields its overrides depend on.
 */
package com.quavivik.browser.sonic;

import android.content.Context;

import com.quavivik.browser.helper.WebViewHelper;
import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.common.concurrent.TaskExecutor;

public class X5SonicRuntime extends SonicRuntimeImpl {
    public X5SonicRuntime(Context context, X5HJWebView webView) {
        super(context);
        this.userAgent = WebViewHelper.getUserAgent(context, webView);
        this.taskExecutor = new TaskExecutor();
    }
}
