/*
 * Wraps the platform WebView so that one WebViewCallback, set from outside, receives page-load,
 * request-interception, error, JavaScript dialog, console, fullscreen-view and file-chooser
 * events. The view also runs scripts sent back to the page through JsCallback. Both constructors
 * call init to install a WebViewClient and a WebChromeClient. Each forwarding method reads
 * webViewCallback when the event fires, so the callback can be set or cleared at any time. A
 * separate ResultCallback receives requests to show or hide the loading overlay. release clears
 * both callbacks and the touch listener list, and later events then get the fallback results noted
 * below.
 */
package com.quavivik.browser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavivik.hybrid.JsCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统内核的 WebView，本身即 js 回调的执行者；页面事件转给 WebViewCallback
 */
public class HJWebView extends WebView implements JsCallback {

    /**
     * Handed out as the live list by getTouchListeners and emptied only by release.
     */
    private final List<View.OnTouchListener> touchListeners = new ArrayList<>();
    private WebViewCallback webViewCallback;
    private ResultCallback resultCallback;
    /**
     * Read by onTouchEvent. It starts as true, so a new view scrolls normally.
     */
    private boolean scrollEnabled = true;

    public HJWebView(Context context) {
        super(context);
        init();
    }

    public HJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs right after super in both constructors, so the clients are in place before a caller can
     * load anything.
     */
    private void init() {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no callback, false lets the WebView load the URL itself.
                return webViewCallback != null && webViewCallback.shouldOverrideUrl(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (webViewCallback != null) webViewCallback.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webViewCallback != null) webViewCallback.onPageFinished(view, url);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                // onPageCommitVisible is routed to onPageLoadFinished, so the callback gets this
                // event in addition to onPageFinished.
                if (webViewCallback != null) webViewCallback.onPageLoadFinished(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // A null response lets the WebView fetch the resource as usual. The request-based
                // overload below follows the same rule.
                return webViewCallback == null ? null : webViewCallback.shouldInterceptUrl(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return webViewCallback == null ? null : webViewCallback.interceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The four-argument form and the request-based form below go to two different
                // callback methods.
                if (webViewCallback != null) webViewCallback.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (webViewCallback != null) webViewCallback.onReceivedErrorDetail(view, request, error);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (webViewCallback != null) webViewCallback.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (webViewCallback != null) webViewCallback.onReceivedTitle(title);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // false with no callback leaves the message to the WebView's default handling.
                return webViewCallback != null && webViewCallback.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsTimeout() {
                // Unlike the other boolean hooks, a missing callback yields true, which tells the
                // WebView to interrupt the long-running script.
                return webViewCallback == null || webViewCallback.onJsTimeout();
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (webViewCallback != null) webViewCallback.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                if (webViewCallback != null) webViewCallback.onHideCustomView();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // true means the callback has taken the dialog over and must confirm or cancel the
                // JsResult itself. false lets the WebView handle the dialog. The same rule holds
                // for confirm, beforeunload and prompt.
                return webViewCallback != null && webViewCallback.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return webViewCallback != null && webViewCallback.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return webViewCallback != null && webViewCallback.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return webViewCallback != null && webViewCallback.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // When this returns true, the callback must later answer filePathCallback, even
                // with null, before the page can pick files again.
                return webViewCallback != null && webViewCallback.onShowFileChooser(view, filePathCallback, fileChooserParams);
            }

            // 4.1 以前的系统内核按名字回调的文件选择
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                // With no callback the upload is answered with null at once, so the page is not
                // left waiting for a file.
                if (webViewCallback != null) {
                    webViewCallback.openFileChooserWithCapture(uploadFile, acceptType, capture);
                } else {
                    uploadFile.onReceiveValue(null);
                }
            }
        });
    }

    /**
     * 回传给页面的脚本（javascript:...），在主线程执行，不改变当前页面地址
     */
    @Override
    public void executeScript(final String script) {
        // Runs the script at once on the main thread. From any other thread it is posted to the
        // view's queue. A null result callback means the script's return value is dropped.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only drag moves are consumed while scrolling is off. Down, up and tap events still reach
        // super, so links stay clickable.
        if (!scrollEnabled && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The caller gets the live list itself, so its additions stay visible here until release
     * clears them.
     */
    public List<View.OnTouchListener> getTouchListeners() {
        return touchListeners;
    }

    public void setWebViewCallback(WebViewCallback callback) {
        this.webViewCallback = callback;
    }

    public void setResultCallback(ResultCallback callback) {
        this.resultCallback = callback;
    }

    /**
     * 页面通知展示（true）或隐藏（false）加载浮层
     */
    public void setWebViewEnabled(boolean isLoading) {
        // Without a ResultCallback the request is ignored.
        if (resultCallback != null) {
            resultCallback.onResult(isLoading);
        }
    }

    /**
     * Same as setWebViewEnabled, with the same meaning for its argument.
     */
    public void setFeatureEnabled(boolean isLoading) {
        setWebViewEnabled(isLoading);
    }

    public void setScrollEnabled(boolean enabled) {
        // Besides blocking drags in onTouchEvent, this hides or shows both scroll bars.
        scrollEnabled = enabled;
        setVerticalScrollBarEnabled(enabled);
        setHorizontalScrollBarEnabled(enabled);
    }

    public void setZoomEnabled(boolean enabled) {
        // Pinch zoom follows the flag, but the on-screen zoom buttons stay hidden either way
        // because display controls are always set to false.
        getSettings().setSupportZoom(enabled);
        getSettings().setBuiltInZoomControls(enabled);
        getSettings().setDisplayZoomControls(false);
    }

    public void setCacheEnabled(boolean enabled) {
        // LOAD_DEFAULT uses cached resources under the normal rules, while LOAD_NO_CACHE always
        // goes to the network.
        getSettings().setCacheMode(enabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }

    /**
     * The WebView itself is not destroyed. Only listeners and callbacks are dropped, so later
     * events fall back to the results described above.
     */
    public void release() {
        touchListeners.clear();
        webViewCallback = null;
        resultCallback = null;
    }

    /**
     * Set through setResultCallback and cleared by release.
     */
    public interface ResultCallback {
        void onResult(boolean isLoading);
    }

    /**
     * 页面内容与文件选择的回调
     */
    public interface WebViewCallback {
        void openFileChooser(ValueCallback uploadMsg);

        void openFileChooserWithType(ValueCallback uploadMsg, String acceptType);

        void openFileChooserWithCapture(ValueCallback uploadMsg, String acceptType, String capture);

        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

        void onReceivedTitle(String title);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        /**
         * Receives onPageCommitVisible, not onPageFinished.
         */
        void onPageLoadFinished(WebView view, String url);

        boolean shouldOverrideUrl(WebView view, String url);

        /**
         * Gets the URL-only interception, while interceptRequest gets the request-based one. A
         * null return from either lets the WebView load normally.
         */
        WebResourceResponse shouldInterceptUrl(WebView view, String url);

        WebResourceResponse interceptRequest(WebView view, WebResourceRequest request);

        void onProgressChanged(WebView view, int newProgress);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        /**
         * Gets the request-based error, while onReceivedError gets the four-argument form.
         */
        void onReceivedErrorDetail(WebView view, WebResourceRequest request, WebResourceError error);

        boolean onConsoleMessage(ConsoleMessage consoleMessage);

        /**
         * Its answer goes straight back to the WebView, where true interrupts the script.
         */
        boolean onJsTimeout();

        void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

        void onHideCustomView();

        boolean onJsAlert(WebView view, String url, String message, JsResult result);

        boolean onJsConfirm(WebView view, String url, String message, JsResult result);

        boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result);

        boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);
    }
}
