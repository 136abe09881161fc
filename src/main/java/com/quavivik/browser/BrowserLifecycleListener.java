/*
 * Declares the callbacks a page's WebView receives across its host's lifecycle: create, resume,
 * pause, stop, destroy, state saving and activity results. Each callback is given the Context and
 * the X5HJWebView. BrowserLifecycleAdapter implements every method as empty, so a listener can
 * extend it and override only the events it needs.
 */
package com.quavivik.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavivik.browser.view.X5HJWebView;

public interface BrowserLifecycleListener{
    void onWebCreate(Context context, X5HJWebView webView);
    void onWebResume(Context context, X5HJWebView webView);
    void onWebPause(Context context, X5HJWebView webView);
    void onWebStop(Context context, X5HJWebView webView);
    void onWebDestroy(Context context, X5HJWebView webView);
    void onSaveInstanceState(Context context, X5HJWebView webView, Bundle bundle);
    void onWebActivityResult(Context context, X5HJWebView webView, int requestCode, int resultCode, Intent data);

    /**
     * Declared abstract although it has no abstract methods, so it must be subclassed, for example
     * anonymously with only onWebDestroy overridden.
     */
    abstract class BrowserLifecycleAdapter implements BrowserLifecycleListener{

        @Override
        public void onWebCreate(Context context, X5HJWebView webView) {

        }

        @Override
        public void onWebResume(Context context, X5HJWebView webView) {

        }

        @Override
        public void onWebPause(Context context, X5HJWebView webView) {

        }

        @Override
        public void onWebStop(Context context, X5HJWebView webView) {

        }

        @Override
        public void onWebDestroy(Context context, X5HJWebView webView) {

        }

        @Override
        public void onSaveInstanceState(Context context, X5HJWebView webView, Bundle bundle) {

        }

        @Override
        public void onWebActivityResult(Context context, X5HJWebView webView, int requestCode, int resultCode, Intent data) {

        }
    }

}
