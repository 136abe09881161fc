package com.quavivik.browser.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quavivik.browser.ClubAuthManager;
import com.quavivik.browser.ExtendedBrowserConfig;
import com.quavivik.browser.R;
import com.quavivik.browser.WebViewCache;
import com.quavivik.browser.X5WebBrowser;
import com.quavivik.browser.app.helper.CookieSyncHelper;
import com.quavivik.browser.app.helper.JsWebViewConfig;
import com.quavivik.browser.helper.AssetStreamOpener;
import com.quavivik.browser.helper.MimeTypeLoader;
import com.quavivik.browser.helper.WebViewHelper;
import com.quavivik.browser.view.loading.FailPage;
import com.quavivik.browser.view.loading.LoadingPage;
import com.quavivik.common.util.ClipboardHelper;
import com.quavivik.common.util.Logger;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsBridge2;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

/**
 * 封装X5 WebView的自定义Layout：加载/失败浮层、离线包资源拦截、返回处理
 */
public class X5HJWebViewLayout extends FrameLayout implements DownloadListener,
        ClubAuthManager.LifecycleListener, JsBridge2.HandlerRegistrar, X5HJWebView.WebViewCallback {

    public static final String ANDROID_ASSET = "android_asset";
    public static final String ABOUT_BLANK = "about:blank";
    public static final String CHARSET_UTF8 = "UTF-8";
    /**
     * Request code for the file chooser; onActivityResult compares only the low 16 bits of the
     * incoming code with this value.
     */
    public static final int FILE_CHOOSER_REQUEST_CODE = 0x4a01;

    /**
     * Host prefix for offline package pages: parseUrl builds page URLs from it, and loadUrl,
     * isLoadable and interceptRequest use it to tell package requests from online ones.
     */
    protected String localHostUrl = "http://local.example/";

    private Context context;
    private X5HJWebView webView;
    private RelativeLayout container;
    private ProgressBar progressBar;
    private FailPage failPage;
    private LoadingPage loadingPage;
    private View customView;
    /**
     * UI visibility flags and requested orientation saved by onShowCustomView and restored by
     * hideCustomView.
     */
    private int savedSystemUiVisibility;
    private int savedOrientation;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    private ExtendedBrowserConfig config;
    private JsBridge jsBridge;
    /** 当前加载的URL，离线包为 localHostUrl + 文件名 **/
    private String url;
    /**
     * URL exactly as passed to loadPage; interceptRequest checks its scheme to choose between
     * reading assets and reading files.
     */
    private String originalUrl;
    /**
     * Package folder with leading and trailing slash, or null for ordinary URLs; a non-empty value
     * makes isLoadable accept any URL.
     */
    private String localPath;
    /**
     * Key under which the WebView is stored in WebViewCache; release removes it with the same key.
     */
    private String tag;
    /**
     * Set by the error callbacks while a load runs and read by onPageFinished, so the fail page
     * changes only once loading ends.
     */
    private boolean loadError;
    private String errorUrl;
    private boolean loadingEnabled = true;
    private boolean transparentBackground = false;
    private boolean clearHistoryPending;
    private X5HJWebViewFragment fragment;
    /**
     * Pending file chooser callbacks; onActivityResult answers filePathCallback if set, otherwise
     * uploadMessage, then clears both.
     */
    private ValueCallback uploadMessage;
    private ValueCallback<Uri[]> filePathCallback;

    public X5HJWebViewLayout(Context context, String key) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.browser_x5_web_view, this);

        // Looks up the config stored under key and falls back to the global default, so config is
        // not null for the rest of this class.
        config = (ExtendedBrowserConfig) WebViewCache.getBrowserStack().getBrowser(key);
        if (config == null) {
            config = X5WebBrowser.getInstance().getDefaultConfig();
        }

        container = (RelativeLayout) findViewById(R.id.x5_web_view_container);
        webView = (X5HJWebView) findViewById(R.id.x5_web_view);
        progressBar = (ProgressBar) findViewById(R.id.x5_progress_bar);
        transparentBackground = config.isTransparentBackground();
        loadingEnabled = config.isLoadingEnabled();

        failPage = new FailPage(context, config);
        container.addView(failPage);
        // loadingPage exists only when loading is enabled, which is why every later use checks
        // loadingEnabled first.
        if (loadingEnabled) {
            loadingPage = new LoadingPage(context, config);
            container.addView(loadingPage);
            loadingPage.setVisible(true);
        }
        progressBar.setVisibility(config.isShowProgressBar() && !transparentBackground ? View.VISIBLE : View.GONE);
        // Brought to front after the pages are added so the bar stays drawn above both overlays.
        progressBar.bringToFront();
        // A transparent background wins over a configured color, and a configured color of 0
        // leaves the WebView's default.
        if (transparentBackground) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        } else if (config.getWebViewBackgroundColor() != 0) {
            webView.setBackgroundColor(config.getWebViewBackgroundColor());
        }

        initWebSettings();
        webView.setWebViewCallback(this);
        // The WebView reports whether it is loading: true shows the loading page, false ends the
        // load through handleLoadError without adding an error of its own.
        webView.setResultCallback(new X5HJWebView.ResultCallback() {
            @Override
            public void onResult(boolean isLoading) {
                if (isLoading) {
                    showLoadingIfNeeded(url);
                } else {
                    handleLoadError(false, errorUrl);
                }
            }
        });
        failPage.setListener(new FailPage.FailPageListener() {
            @Override
            public void onRetry() {
                // Retry acts only after an error was recorded; it clears the flag and reloads the
                // current page URL.
                if (!TextUtils.isEmpty(errorUrl)) {
                    loadError = false;
                    loadUrl(url);
                }
            }

            @Override
            public void onIconClick() {
                // The fail page icon closes the hosting activity, if the context is one.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    /**
     * 按配置设置 WebView：JavaScript、DOM Storage、文件访问、缩放、缓存、硬件加速
     */
    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(config.isJavaScriptEnabled());
        settings.setDomStorageEnabled(config.isDomStorageEnabled());
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(config.isAllowFileAccess());
        settings.setSupportZoom(config.isSupportZoom());
        settings.setBuiltInZoomControls(config.isSupportZoom());
        settings.setCacheMode(config.isCacheEnabled() ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        webView.setLayerType(config.isHardwareAccelerated() ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
        webView.setDownloadListener(this);
        // Forwards each touch to every listener registered on the WebView; returning false lets
        // the WebView still handle the touch itself.
        webView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                for (int i = 0; i < webView.getTouchListeners().size(); i++) {
                    webView.getTouchListeners().get(i).onTouch(view, event);
                }
                return false;
            }
        });
    }

    /**
     * 注册 js 接口 "HJApp"，web view 即回调对象
     */
    @SuppressLint({"AddJavascriptInterface", "JavascriptInterface"})
    public void setJsBridge(JsBridge bridge) {
        // A null bridge falls back to the config's bridge, which may also be null; the JsBridge2
        // registrar is set either way so later bridges can be added through register.
        if (bridge == null) {
            bridge = config.getJsEvent();
        }
        jsBridge = bridge;
        if (jsBridge != null) {
            webView.addJavascriptInterface(jsBridge, "HJApp");
            jsBridge.setJSCallback(webView);
            jsBridge.registerContext(context);
        }
        JsBridge2.getInstance().setRegistrar(this);
    }

    /**
     * 载入本地包或者网页URL
     */
    public void loadPage(String url, JsBridge bridge) {
        // Order matters: the bridge is set and the URL parsed before tag is used as the cache key,
        // and the view and config are registered even when the URL turns out empty.
        setJsBridge(bridge);
        parseUrl(url);
        WebViewCache.getBrowserStack().putWebView(tag, webView);
        WebViewCache.getBrowserStack().addActiveView(webView);
        WebViewCache.getBrowserStack().pushBrowser(config);

        if (TextUtils.isEmpty(this.url)) {
            return;
        }
        // Shows the fail page up front when the URL cannot be loaded, or when the network is down
        // and neither keep-alive nor offline mode is on; the load is still attempted below.
        if (!isLoadable(this.url) || (!NetworkUtils.isNetworkAvailable(context) && !config.isKeepAlive() && !config.isOfflineMode())) {
            handleLoadError(true, this.url);
        } else {
            failPage.setVisible(false);
        }
        loadUrl(this.url);
    }

    /**
     * 离线模式与本地地址直接带请求头加载；在线页面先同步账号 cookie 再加载
     */
    public void loadUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Offline mode and package URLs load at once; other URLs wait for the account cookie sync
        // and load in its callback, clearing any stale error first whatever the reload argument
        // says.
        if (config.isOfflineMode()) {
            WebViewHelper.loadUrl(context, webView, url);
        } else if (!url.contains(localHostUrl)) {
            CookieSyncHelper.syncAccount(context, new JsWebViewConfig.AccountSyncAdapter() {
                @Override
                public void onSyncResult(boolean reload) {
                    loadError = false;
                    WebViewHelper.loadUrl(context, webView, url);
                }
            });
        } else {
            WebViewHelper.loadUrl(context, webView, url);
        }
    }

    /**
     * asset:// 与 data:// 的离线包地址换成 localHostUrl + 文件名，文件所在目录记入 localPath
     */
    private void parseUrl(String url) {
        originalUrl = url;
        this.url = url;
        if (!TextUtils.isEmpty(url) && (url.startsWith("data:/") || url.startsWith("asset://"))) {
            String name = url.substring(url.lastIndexOf('/') + 1);
            String scheme = url.startsWith("asset://") ? "asset://" : "data:/";
            localPath = url.substring(scheme.length() - 1, url.length() - name.length());
            this.url = localHostUrl + name;
            Logger.debug("localPath:" + localPath + ",url:" + this.url);
        }
        // The cache key is the rewritten URL, not the original one.
        tag = this.url;
    }

    private boolean isLoadable(String url) {
        boolean online = NetworkUtils.isNetworkAvailable(context)
                && (url.startsWith("http://") || url.startsWith("https://")) && !url.startsWith(localHostUrl);
        return url.contains(ANDROID_ASSET) || online || !TextUtils.isEmpty(localPath);
    }

    public void showLoadingIfNeeded(String url) {
        if (loadingEnabled && !TextUtils.isEmpty(url) && isLoadable(url)) {
            loadingPage.setVisible(true);
        }
    }

    /**
     * result seeds the error flag, but a missing network without keep-alive or offline mode always
     * forces an error; afterwards the loading page is hidden and the fail page shown or hidden to
     * match.
     */
    private void handleLoadError(boolean result, String url) {
        loadError = result;
        errorUrl = url;
        if (!NetworkUtils.isNetworkAvailable(context) && !config.isKeepAlive() && !config.isOfflineMode()) {
            loadError = true;
        }
        if (loadError && transparentBackground) {
            // 透明背景模式下直接toast提示，并关闭界面
            ClipboardHelper.showToast(context, R.string.web_load_error);
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
        if (loadingEnabled) {
            loadingPage.setVisible(false);
        }
        failPage.setVisible(loadError);
        if (clearHistoryPending) {
            webView.clearHistory();
            clearHistoryPending = false;
        }
    }

    public void setHasError(boolean hasError) {
        loadError = hasError;
    }

    /**
     * 设置是否需要透明背景
     */
    public void setTransparentBackground(boolean enable) {
        transparentBackground = enable;
        webView.setBackgroundColor(enable ? Color.TRANSPARENT : Color.WHITE);
        container.setBackgroundColor(enable ? Color.TRANSPARENT : Color.WHITE);
    }

    /**
     * 返回：拦截器未处理时，跳过历史末尾与当前页相同的记录后退；无可退页面时结束
     */
    public void goBack(OnBackPressedListener listener) {
        // A config interceptor takes precedence over the global one; if it consumes the back press
        // nothing else happens.
        X5WebBrowser.PageInterceptor interceptor = config.getPageInterceptor() != null
                ? config.getPageInterceptor() : X5WebBrowser.getInstance().getPageInterceptor();
        if (interceptor != null && interceptor.intercept(webView)) {
            return;
        }
        if (!webView.canGoBack()) {
            finishOrCallback(listener);
            return;
        }
        WebBackForwardList history = webView.copyBackForwardList();
        if (history == null || history.getCurrentIndex() <= 0) {
            return;
        }
        // Counts trailing history entries whose URL equals the current one: history A, B, B with
        // current B gives step 2 and goes back to A; history B, B gives step equal to the size and
        // finishes instead; step 0 means the last entry differs, so a plain one-step back is used.
        String current = webView.getUrl();
        int step = 0;
        for (int i = history.getSize() - 1; i >= 0; i--) {
            WebHistoryItem item = history.getItemAtIndex(i);
            if (item != null && TextUtils.equals(item.getUrl(), current)) {
                step++;
            } else {
                break;
            }
        }
        if (step == 0) {
            webView.goBack();
        } else if (step == history.getSize()) {
            finishOrCallback(listener);
        } else {
            webView.goBackOrForward(-step);
            if (listener != null) {
                // The listener is told the negative step actually taken.
                listener.onGoBack(-step);
            }
        }
    }

    /**
     * A listener decides how to finish; without one the hosting activity, if any, is closed.
     */
    private void finishOrCallback(OnBackPressedListener listener) {
        if (listener != null) {
            listener.onFinish();
        } else if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    // webview 回调 =================================================

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.debug("x5 page started:" + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Turns the error flag gathered during the load into fail page state now that loading has
        // ended.
        handleLoadError(loadError, url);
    }

    public void onPageCommitted(WebView view, String url) {
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        onPageCommitted(view, url);
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (config.isShowProgressBar() && !transparentBackground) {
            progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
        }
        // Progress from 40 to 90 is drawn as 90, so the bar jumps ahead mid-load: 30 shows 30, 50
        // shows 90, 95 shows 95; visibility only changes when the bar is configured on and the
        // background is opaque.
        progressBar.setProgress(progress >= 40 && progress <= 90 ? 90 : progress);
    }

    public boolean shouldOverrideUrl(WebView view, String url) {
        // Account auth is refreshed on every navigation before any listener sees the URL.
        CookieSyncHelper.refreshClubAuthForNeed(context, "check_in_load_url");
        // The config listener takes precedence over the global one, and returning true from it
        // stops the WebView from loading the URL.
        X5WebBrowser.UrlOverrideListener listener = config.getUrlListener() != null
                ? config.getUrlListener() : X5WebBrowser.getInstance().getUrlOverrideListener();
        if (listener != null && listener.shouldOverrideUrl(view, url)) {
            return true;
        }
        // The http prefix also covers https; any other scheme except file is handed to another app
        // when one resolves it, and true is returned either way so the WebView does not load it.
        if (!url.startsWith("http") && !url.startsWith("file:")) {
            // 交给其他APP处理，没有可处理的应用时忽略
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return shouldOverrideUrl(view, url);
    }

    /**
     * 拦截离线包的本地资源请求
     */
    public WebResourceResponse interceptRequest(WebView view, String url) {
        // Only requests under localHostUrl are served, and only after parseUrl found a package
        // folder; a null response lets the WebView load normally.
        if (!url.startsWith(localHostUrl) || localPath == null) {
            return null;
        }
        // Strips the fragment and then the query, so localHostUrl + app.js?v=2#top gives app.js.
        String fileName = url.substring(localHostUrl.length()).split("#")[0].split("\\?")[0];
        InputStream inputStream = null;
        if (originalUrl.startsWith("asset://")) {
            // Asset names drop the leading slash of localPath, so /web/ plus app.js opens
            // web/app.js; names with a .. segment after URL decoding are not opened.
            String assetName = URLDecoder.decode(localPath.substring(1) + fileName);
            if (!hasParentSegment(assetName)) {
                inputStream = AssetStreamOpener.open(context, assetName);
            }
        } else {
            try {
                // A file is opened only if its canonical path lies under the package folder;
                // errors are logged and fall through to a null response.
                File file = new File(localPath + fileName);
                if (isInsideFolder(new File(localPath), file)) {
                    inputStream = new FileInputStream(file);
                }
            } catch (IOException e) {
                Logger.debug("read offline file:" + e);
            }
        }
        if (inputStream == null) {
            return null;
        }
        // The MIME type comes from the text after the last dot, looked up in the mime.txt table;
        // the body is always labelled UTF-8.
        String[] splits = fileName.split("\\.");
        String mime = MimeTypeLoader.load(context, "mime.txt").get(splits[splits.length - 1]);
        return new WebResourceResponse(mime, CHARSET_UTF8, inputStream);
    }

    public WebResourceResponse interceptRequestWithHeaders(WebView view, WebResourceRequest request) {
        return interceptRequest(view, request.getUrl().toString());
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return interceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptResourceRequest(WebView view, WebResourceRequest request) {
        return interceptRequestWithHeaders(view, request);
    }

    /**
     * Compares canonical paths with a trailing separator so a sibling such as /pkg2 does not match
     * a base of /pkg.
     */
    private static boolean isInsideFolder(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    /**
     * Splits on both slash and backslash and reports any segment that is exactly two dots.
     */
    private static boolean hasParentSegment(String path) {
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only records the error; the fail page is updated later in onPageFinished.
        errorUrl = failingUrl;
        loadError = true;
        Logger.debug("On Received Error:" + description + ",error code:" + errorCode + ",failing url:" + failingUrl);
    }

    public void onReceivedErrorDetail(WebView view, WebResourceRequest request, WebResourceError error) {
        // Sub-resource failures are ignored and a null request counts as the main frame; errorUrl
        // becomes the page URL rather than the failing request's.
        if (request != null && !request.isForMainFrame()) {
            return;
        }
        errorUrl = this.url;
        loadError = true;
        Logger.debug("On Received Error:" + error.getDescription() + ",error code:" + error.getErrorCode());
    }

    @Override
    public void onReceivedResourceError(WebView view, WebResourceRequest request, WebResourceError error) {
        onReceivedErrorDetail(view, request, error);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Logger.debug(consoleMessage.message());
        return false;
    }

    public void setFragment(X5HJWebViewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 文件选择交给其他应用，结果经 Fragment 的 onActivityResult 转回
     */
    public void forwardValue(ValueCallback callback) {
        forwardValueWithText(callback, "*/*");
    }

    /**
     * Stores the callback and opens a chooser through the fragment; if starting it throws,
     * including when no fragment was set, a cancelled result is delivered at once so the callback
     * still receives null.
     */
    public void forwardValueWithText(ValueCallback callback, String acceptType) {
        uploadMessage = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        try {
            fragment.startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            onActivityResult(FILE_CHOOSER_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * capture is ignored; the request is handled like any typed chooser.
     */
    public void forwardValueWithTexts(ValueCallback callback, String acceptType, String capture) {
        forwardValueWithText(callback, acceptType);
    }

    /**
     * X5HJWebViewActivity 转来的 requestCode 未去掉 Fragment 序号（高 16 位）
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Example: a code of 0x14a01 carries a fragment index in its high bits and still matches
        // after masking to 0x4a01.
        if ((requestCode & 0xffff) != FILE_CHOOSER_REQUEST_CODE) {
            return;
        }
        // A cancel, missing data or missing URI all give null; the array form wraps the single
        // URI.
        Uri result = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
        }
        // Both callbacks are cleared after any result so neither is answered twice.
        filePathCallback = null;
        uploadMessage = null;
    }

    @Override
    public void openFileChooser(ValueCallback callback) {
        forwardValue(callback);
    }

    @Override
    public void openFileChooserForType(ValueCallback callback, String acceptType) {
        forwardValueWithText(callback, acceptType);
    }

    @Override
    public void openFileChooserWithCapture(ValueCallback callback, String acceptType, String capture) {
        forwardValueWithTexts(callback, acceptType, capture);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Keeps the array callback, then forwardValue(null) clears the single-value one so
        // onActivityResult answers only this request; true tells the WebView the callback will be
        // called.
        this.filePathCallback = filePathCallback;
        forwardValue(null);
        return true;
    }

    @Override
    public void onReceivedTitle(String title) {
    }

    /**
     * 视频全屏播放
     */
    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        if (!(context instanceof Activity)) {
            return;
        }
        // A second show while a view is up hides the current one and at once reports the new view
        // as hidden instead of showing it.
        if (customView != null) {
            hideCustomView();
            callback.onCustomViewHidden();
            return;
        }
        Activity activity = (Activity) context;
        customView = view;
        customViewCallback = callback;
        // Saved before changing them so hideCustomView can restore both.
        savedSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        savedOrientation = activity.getRequestedOrientation();
        ((FrameLayout) activity.getWindow().getDecorView()).addView(customView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Unspecified orientation lets the full-screen video follow the device rotation.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * 隐藏视频全屏，还原系统界面状态
     */
    public void hideCustomView() {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (customView != null) {
            ((FrameLayout) activity.getWindow().getDecorView()).removeView(customView);
            customView = null;
        }
        // Restores the values saved by onShowCustomView, then tells the WebView the view is gone
        // and drops the callback so it is told only once.
        activity.getWindow().getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
        activity.setRequestedOrientation(savedOrientation);
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    @Override
    public void onHideCustomView() {
        hideCustomView();
    }

    @Override
    public boolean onJsTimeout() {
        return false;
    }

    /**
     * Returning false here and in the confirm, before-unload and prompt handlers below leaves the
     * dialog to the WebView's default handling.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    /**
     * 登录状态变化后同步 cookie 并重新加载在线页面
     */
    @Override
    public void onForeground() {
        reloadWithAccount();
    }

    @Override
    public void onBackground() {
        reloadWithAccount();
    }

    /**
     * Skips offline package pages; online ones reload the WebView's current URL through loadUrl,
     * which syncs the account cookie first, and an empty current URL does nothing.
     */
    private void reloadWithAccount() {
        if (url != null && !url.contains(localHostUrl)) {
            loadUrl(webView.getUrl());
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Downloads are handed to whatever app views the URL; a failure such as no matching app is
        // only printed.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    public <T extends JsBridge> void register(T bridge) {
        // Adds the bridge under the same HJApp name used by setJsBridge.
        webView.addJavascriptInterface(bridge, "HJApp");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The auth listener is tied to window attachment, so only attached layouts reload on login
        // changes.
        ClubAuthManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ClubAuthManager.getInstance().removeListener(this);
    }

    /**
     * Undoes loadPage: detaches the bridge, removes the tag, active view and config from
     * WebViewCache, clears the JsBridge2 registrar, and removes the WebView from its parent before
     * destroying it.
     */
    public void release() {
        if (jsBridge != null) {
            jsBridge.registerContext(null);
            jsBridge.setJSCallback(null);
            jsBridge = null;
        }
        WebViewCache.getBrowserStack().removeWebView(tag);
        WebViewCache.getBrowserStack().removeActiveView(webView);
        WebViewCache.getBrowserStack().popBrowser();
        JsBridge2.getInstance().setRegistrar(null);
        webView.release();
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.destroy();
    }

    public String getUrl() {
        return url;
    }

    public X5HJWebView getWebView() {
        return webView;
    }

    /**
     * onFinish is called when there is nothing to go back to, onGoBack with the negative step
     * taken.
     */
    public interface OnBackPressedListener {
        void onFinish();

        void onGoBack(int step);
    }
}
