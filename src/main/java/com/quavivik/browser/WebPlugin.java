/*
 * Callbacks that follow Activity lifecycle steps for a page hosting an HJWebView; each receives
 * the context and that view. WebViewRegistry stores instances by key, and BrowserManager holds one
 * as its web settings plugin.
 */
package com.quavivik.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavivik.browser.view.HJWebView;

public interface WebPlugin {

    void onWebCreate(Context context, HJWebView webView);

    void onWebResume(Context context, HJWebView webView);

    void onWebPause(Context context, HJWebView webView);

    void onWebStop(Context context, HJWebView webView);

    void onWebActivityResult(Context context, HJWebView webView, int requestCode, int resultCode, Intent intent);

    void onWebDestroy(Context context, HJWebView webView);

    void onSaveInstanceState(Context context, HJWebView webView, Bundle bundle);

    /**
     * Gives every callback an empty body, so a subclass overrides only the hooks it needs.
     */
    abstract class WebPluginAdapter implements WebPlugin {

        @Override
        public void onWebCreate(Context context, HJWebView webView) {
        }

        @Override
        public void onWebResume(Context context, HJWebView webView) {
        }

        @Override
        public void onWebPause(Context context, HJWebView webView) {
        }

        @Override
        public void onWebStop(Context context, HJWebView webView) {
        }

        @Override
        public void onWebActivityResult(Context context, HJWebView webView, int requestCode, int resultCode, Intent intent) {
        }

        @Override
        public void onWebDestroy(Context context, HJWebView webView) {
        }

        @Override
        public void onSaveInstanceState(Context context, HJWebView webView, Bundle bundle) {
        }
    }

}
