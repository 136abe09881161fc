/*
 * Hosts a Tencent X5 web view inside a fragment and routes the page's callbacks, toolbar, sharing,
 * full-screen requests and JavaScript bridge through this activity. The static launchers store a
 * config, plus an optional bridge and lifecycle listener, in WebViewCache under a fresh key, and
 * pass that key and the URL in the intent. setTheme, parseIntent and onResume read the config back
 * by that key and fall back to the default config. The activity registers itself with the
 * singletons and installs the bridge registrar only after the fragment reports that its web view
 * exists; most web callbacks forward to webViewLayout and do nothing while it is null. onDestroy
 * unregisters from the singletons and drops the cached entries unless the "always finish
 * activities" developer setting is 1.
 */
package com.quavivik.browser.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;

import com.quavivik.browser.BrowserLifecycleListener;
import com.quavivik.browser.ClubAuthManager;
import com.quavivik.browser.ContextRegistry;
import com.quavivik.browser.ExtendedBrowserConfig;
import com.quavivik.browser.FullScreenController;
import com.quavivik.browser.LoadCallback;
import com.quavivik.browser.ViewPadding;
import com.quavivik.browser.WebCacheManager;
import com.quavivik.browser.WebViewCache;
import com.quavivik.browser.X5WebBrowser;
import com.quavivik.browser.helper.ActivityStackManager;
import com.quavivik.browser.helper.ShareHelper;
import com.quavivik.browser.helper.TransitionHelper;
import com.quavivik.browser.helper.WebViewHelper;
import com.quavivik.browser.model.ShareContentData;
import com.quavivik.browser.model.ShareLinkData;
import com.quavivik.browser.app.helper.ToolbarHelper;
import com.quavivik.browser.ui.BaseHJWebViewActivity;
import com.quavivik.common.util.Logger;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsBridge2;
import com.quavivik.hybrid.media.audio.AudioPlayer;
import com.quavivik.hybrid.model.ActionListResponse;
import com.quavivik.share.ShareManager;
import com.quavivik.webview.R;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 添加参数见 {@link ExtendedBrowserConfig}
 */
public class X5HJWebViewActivity extends BaseHJWebViewActivity implements View.OnClickListener, ClubAuthManager.LifecycleListener, FullScreenController.FullScreenListener, X5HJWebView.WebViewCallback, JsBridge2.HandlerRegistrar, DownloadListener {
    public static final String HTTP_SCHEME = "http";
    public static final String HTTPS_SCHEME = "https";
    private final int themeFlag = 1;
    /**
     * Comes from the "web_view_url" extra. It is the fallback for defaultUrl and for the toolbar
     * URL while webView is null.
     */
    protected String url;
    /**
     * parseIntent looks this up by key. launchWithJsInterface stores config.getLifecycleListener()
     * under the key, but startWebViewActivity stores nothing, and every call on it checks for null
     * first.
     */
    protected BrowserLifecycleListener lifecycleListener;
    protected X5HJWebViewFragment webViewFragment;
    protected ToolbarHelper actionHelper;

    protected X5HJWebView webView;
    protected static LoadCallback sGlobalConfig;
    /**
     * A value of 0 means unset. A non-zero intent extra wins; otherwise parseIntent takes the
     * config's color.
     */
    private int statusBarColor = 0;
    private boolean translucent = false;
    private String defaultUrl;
    private String shareTitle2;
    /**
     * Per-launch config, re-read by key in setTheme, parseIntent, onCreate and onResume. Where the
     * lookup can fail, the default config stands in.
     */
    private ExtendedBrowserConfig settings;
    private int titleBarMode;
    /**
     * Key created by the launcher. It indexes the config, lifecycle listener and bridge in
     * WebViewCache, and is also the Bundle key for the saved action-bar flag.
     */
    private String jsEventKey;
    /**
     * Stays null until the fragment reports its web view, so every forwarding callback checks it
     * first.
     */
    private X5HJWebViewLayout webViewLayout;
    /**
     * 配置类的参数
     */
    private boolean showTitleBar = false;
    /**
     * Filled from the config by parseIntent and applied in onCreate by applyFlags and
     * notifyCallback.
     */
    private int orientationMode = 0;
    private boolean fullscreen = false;
    private ValueCallback<Uri[]> fileChooserCallback;
    private boolean showProgressBar = true;
    /**
     * Only one callback is held, and it is read only inside onWebViewCreated.
     */
    WebReadyCallback readyCallback;
    private ValueCallback legacyUploadCallback;

    /**
     * Replaces any earlier callback. If it is set after the fragment has already reported
     * creation, it does not run for this instance.
     */
    public void setReadyCallback(WebReadyCallback callback) {
        this.readyCallback = callback;
    }

    @Override
    public void setTheme(int resId) {
        // Loads the config here so that translucency is known when the theme is picked. If the key
        // has no config, the default is cached under the key, so later lookups by the same key
        // find it.
        jsEventKey = this.getIntent().getStringExtra("web_view_js_event_key_of_time");

        settings = (ExtendedBrowserConfig) WebViewCache.getBrowserStack().getBrowser(jsEventKey);
        if (settings == null) {
            settings = X5WebBrowser.getInstance().getDefaultConfig();
            WebViewCache.getBrowserStack().putBrowser(jsEventKey, settings);
        }

        if (settings != null) {
            translucent = settings.isTranslucent();
            showProgressBar = settings.isShowProgressBar();
            titleBarMode = settings.getTitleBarMode();
            backButtonCloses = settings.isBackButtonCloses();
        }

        // A translucent config overrides the requested resId with the platform translucent
        // no-title theme.
        if (translucent) {
            super.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        } else {
            super.setTheme(resId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Action-bar height, intent values and the enter animation are set before super.onCreate
        // so that they are in place when the base class builds its UI. parseIntent may already
        // have called finish() for a non-web URL, and onCreate still runs to the end.
        applyActionBarHeight();
        parseIntent(getIntent());
        Logger.debugWithTag("k2","onCreate");

        // Reads the config again by key only to apply its screen orientation when a key is
        // present.
        if (!TextUtils.isEmpty(jsEventKey)) {
            settings = (ExtendedBrowserConfig) WebViewCache.getBrowserStack().getBrowser(jsEventKey);
            if (settings != null) {
                this.setRequestedOrientation(settings.getScreenOrientation());
            }
        }

        if (settings != null && settings.getEnterAnimation() != -1) {
            TransitionHelper.applyEnterAnimation(this, settings.getEnterAnimation());
        }

        super.onCreate(savedInstanceState);
        setBackButtonState(showProgressBar, titleBarMode);
        ActivityStackManager.getInstance().add(this, "");

        //处理状态栏颜色
        setStatusBarColor(this, statusBarColor, showTitleBar);
        applyFlags(this, orientationMode);
        notifyCallback(this, X5WebBrowser.getInstance().getGlobalCallback(), fullscreen);
        actionHelper = new ToolbarHelper();

        // The fragment gets the same URL and key. commitAllowingStateLoss does not throw if state
        // was already saved, but it risks losing the transaction on restore.
        webViewFragment = X5HJWebViewFragment.newInstance(url, jsEventKey);
        getSupportFragmentManager().beginTransaction().add(R.id.web_view_fragment_container, webViewFragment, "hj_web_view_fragment").commitAllowingStateLoss();
        // The transaction runs asynchronously on the main thread, so this listener is in place
        // before the fragment creates its web view.
        webViewFragment.setOnWebViewCreatedListener(new X5HJWebViewFragment.OnWebViewCreatedListener() {
            @Override
            public void onWebViewCreated(X5HJWebViewFragment fragment) {
                // The web view and layout references exist only from this point. Everything that
                // needs them is wired below, in this order.
                webView = webViewFragment.getWebView();
                webViewLayout = webViewFragment.getWebViewLayout();
                ContextRegistry.getInstance().setListener(X5HJWebViewActivity.this, X5HJWebViewActivity.this);
                ContextRegistry.getInstance().setShareLinkListener(X5HJWebViewActivity.this, X5HJWebViewActivity.this);
                FullScreenController.getInstance().setListener(X5HJWebViewActivity.this);
                // The action bar is cached under defaultUrl, not the key, and onDestroy removes it
                // with the same defaultUrl.
                WebViewCache.getBrowserStack().putActionBar(defaultUrl, getHJActionBar());

                ClubAuthManager.getInstance().addListener(X5HJWebViewActivity.this);
                refreshActionBar();
                //绑定回调
                webView.setWebViewCallback(X5HJWebViewActivity.this);
                //注册JsBridge
                JsBridge2.getInstance().setRegistrar(new JsBridge2.HandlerRegistrar() {
                    @Override
                    public <T extends JsBridge> void register(T bridge) {
                        if(webView == null){
                            Logger.debug("KKKKKK mwebview is null");
                        }else{
                            webView.addJavascriptInterface(bridge, "HJApp");
                            bridge.setJSCallback(webView);
                        }

                    }
                });
                // Runs after the registrar is installed, so a readyCallback from
                // addJsInterfaceWhenReady calls registerHandler with a registrar already set.
                if (lifecycleListener != null) {
                    lifecycleListener.onWebCreate(X5HJWebViewActivity.this, webView);
                }
                if (readyCallback != null) {
                    readyCallback.onReady();
                }
            }
        });


    }

    /**
     * Needs actionHelper and webViewFragment, both created in onCreate. It is called after the web
     * view exists and again after state restore, when the saved action-bar flag has been written
     * into settings.
     */
    private void refreshActionBar() {
        if (settings == null) {
            settings = X5WebBrowser.getInstance().getDefaultConfig();
        }
        actionHelper.bindBackButton(X5HJWebViewActivity.this, webViewFragment.getWebView(), settings);
        setActionBarEnable(settings.isShowActionBar());//是否启用ActionBar
    }

    /**
     * Called from onCreate and again on every configuration change. Example: extra color 0 and
     * config color 5 give statusBarColor 5; extra 7 keeps 7. defaultUrl falls back to url when the
     * config supplies none or there is no config.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            url = intent.getStringExtra("web_view_url");
            jsEventKey = intent.getStringExtra("web_view_js_event_key_of_time");

            settings = (ExtendedBrowserConfig) WebViewCache.getBrowserStack().getBrowser(jsEventKey);
            lifecycleListener = WebViewCache.getBrowserStack().getConfig(jsEventKey);

            statusBarColor = intent.getIntExtra("web_view_status_bar_color", 0);
            if (settings != null) {
                defaultUrl = settings.getDefaultUrl();
                shareTitle2 = settings.getShareTitle();
                //处理statusbar颜色
                if (statusBarColor == 0) {
                    statusBarColor = settings.getStatusBarColor();
                }

                appTitle = settings.getAppTitle();
                showTitleBar = settings.isShowTitleBar();
                orientationMode = settings.getOrientationMode();
                fullscreen = settings.isFullscreen();
            }

        }

        // Runs even when the intent is null or has no config; with an empty url it does nothing.
        openExternalScheme();

        if (TextUtils.isEmpty(defaultUrl))
            defaultUrl = url;
    }

    @Override
    public void openFileChooser(ValueCallback callback) {
        // If the layout does not exist yet, the callback is dropped and never invoked.
        if (webViewLayout != null) {
            webViewLayout.forwardValue(callback);
        }
    }

    @Override
    public void openFileChooserForType(ValueCallback callback, String acceptType) {
        if (webViewLayout != null) {
            webViewLayout.forwardValueWithText(callback, acceptType);
        }
    }

    /**
     * 选择文件的回调
     */
    @Override
    public void openFileChooserWithCapture(ValueCallback callback, String acceptType, String capture) {
        if (webViewLayout != null) {
            webViewLayout.forwardValueWithTexts(callback, acceptType, capture);
        }
    }

    /**
     * Returns false when there is no layout, so the request is not claimed.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (webViewLayout != null) {
            return webViewLayout.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results go straight to the fragment; super is not called.
        Logger.debug("XBQ -> WebBrowser: requestCode: " + requestCode + ",resultCode: " + resultCode);
        if (webViewFragment != null) {
            webViewFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Example: "tel:123" is not http, https or file, so it becomes an ACTION_VIEW intent, limited
     * to the config's scheme activity class in this package if one is named. It is started, and
     * this activity finished, only when something resolves the intent; otherwise the page loads
     * here.
     */
    private void openExternalScheme() {
        if (!TextUtils.isEmpty(url) && !url.startsWith(HTTP_SCHEME) && !url.startsWith(HTTPS_SCHEME) && !url.startsWith("file://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (settings != null && settings.getSchemeActivityClassName() != null) {
                intent.setClassName(getPackageName(), settings.getSchemeActivityClassName());
            }
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Re-reads the intent and config and reapplies the orientation before the base class
        // handles the change.
        parseIntent(getIntent());

        if(settings != null){
            this.setRequestedOrientation(settings.getScreenOrientation());
        }


        super.onConfigurationChanged(newConfig);
    }

    /**
     * 跳转到默认的web浏览器界面
     *
     * @param config      自定义的config,不影响HJBrowser的config，可以为null
     */
    public static void startWebViewActivity(Context fromContext, String url, ExtendedBrowserConfig config) {

        // Each launch gets a new key, so concurrent browsers keep separate configs. This path
        // caches only the config; no bridge or lifecycle listener is stored.
        final String jsEventKey = WebCacheManager.nextEventKey();

        Intent toActivity = new Intent(fromContext, X5HJWebViewActivity.class);
        toActivity.putExtra("web_view_js_event_key_of_time", jsEventKey);
        toActivity.putExtra("web_view_url", url);
        if (config == null) {
            config = X5WebBrowser.getInstance().getDefaultConfig();
        }
        WebViewCache.getBrowserStack().putBrowser(jsEventKey, config);
        //如果不是在activity中打开，需要添加必须的flag
        if (!(fromContext instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context.
            toActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        fromContext.startActivity(toActivity);


    }

    /**
     * 带js接口的启动
     *
     * @param fromContext 上下文
     * @param url         要打开的链接
     * @param jsBridge    参与js交互的接口写在这里
     * @param config      打开的配置，可以为null
     * @param <T>         继承自JsBridge的js接口
     */
    public static <T extends JsBridge> void launchWithJsInterface(Context fromContext, String url, T jsBridge, ExtendedBrowserConfig config) {
        // The default is applied first because config.getLifecycleListener() is read below. The
        // bridge, listener and config all go under the same new key that the intent carries.
        if (config == null) {
            config = X5WebBrowser.getInstance().getDefaultConfig();
        }
        final String jsEventKey = WebCacheManager.nextEventKey();

        Intent toActivity = new Intent(fromContext, X5HJWebViewActivity.class);
        toActivity.putExtra("web_view_js_event_key_of_time", jsEventKey);
        toActivity.putExtra("web_view_url", url);
        WebViewCache.getBrowserStack().putEvent(jsEventKey, jsBridge);
        WebViewCache.getBrowserStack().putConfig(jsEventKey, config.getLifecycleListener());
        WebViewCache.getBrowserStack().putBrowser(jsEventKey, config);
        //如果不是在activity中打开，需要添加必须的flag
        if (!(fromContext instanceof Activity)) {
            toActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        fromContext.startActivity(toActivity);

    }

    @Override
    public void onBackPressed() {
        // The fragment decides, for example between going back in history and closing; super runs
        // only when there is no fragment.
        if (webViewFragment != null) {
            webViewFragment.handleBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebViewHelper.invokeNoArgMethod(webView, "onPause");
        // The listener is notified between the two pause calls on the web view.
        if (lifecycleListener != null) {
            lifecycleListener.onWebPause(this, webView);
        }
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the config and re-fetches the web view and layout from the fragment, so later
        // callbacks use the fragment's current instances.
        settings = (ExtendedBrowserConfig) WebViewCache.getBrowserStack().getBrowser(jsEventKey);

        if (settings == null) {
            settings = X5WebBrowser.getInstance().getDefaultConfig();
        }

        if (webViewFragment != null) {
            webView = webViewFragment.getWebView();
            webViewLayout = webViewFragment.getWebViewLayout();
        }

        if (lifecycleListener != null) {
            lifecycleListener.onWebResume(this, webView);
        }
        refreshStatusBar();
        WebViewHelper.invokeNoArgMethod(webView, "onResume");
        webView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (lifecycleListener != null) {
            lifecycleListener.onWebStop(this, webView);
        }
    }

    /**
     * 未设置应用标题时，使用js标题作为标题
     */
    @Override
    public void onReceivedTitle(final String jsTitle) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                X5HJWebViewActivity.this.jsTitle = jsTitle;
                if (TextUtils.isEmpty(appTitle) && !TextUtils.isEmpty(X5HJWebViewActivity.this.jsTitle)) {
                    setTitle(X5HJWebViewActivity.this.jsTitle);
                    Logger.info("set action bar title, js setting title:" + X5HJWebViewActivity.this.jsTitle);
                }
            }
        });
    }


    /**
     * 根据动作列表更新toolbar
     */
    @Override
    public void onEditActionListCallBack(ActionListResponse list) {
        // Rebuilds the toolbar from the page's action list. It uses the current page URL, or the
        // launch URL when webView is null; any exception is printed and the toolbar is left as it
        // was.
        if (null != webViewFragment && null != webViewFragment.getWebView()) {
            try {
                actionHelper.bindToolbar(this, webView, list, settings, null != webView ? webView.getUrl() : url, findViewById(R.id.web_view_toolbar));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * A double tap on the action bar scrolls the page back to the top.
     */
    @Override
    protected void onActionBarDoubleClicked() {
        super.onActionBarDoubleClicked();
        if (webView != null) {
            webView.scrollTo(0, 0);
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Reads the flag that onSaveInstanceState stored under the key; an absent entry reads as
        // false. It is written into the shared config and then applied to the action bar.
        boolean isShowActionBar = savedInstanceState.getBoolean(jsEventKey);
        settings.setShowActionBar(isShowActionBar);
        refreshActionBar();

        Logger.debugWithTag("k2", "onRestoreInstanceState isShowActionBar : " + isShowActionBar);
    }

    @Override
    public void finish() {
        super.finish();

        // An exit animation of -1 means none is configured.
        if (settings != null && settings.getExitAnimation() != -1) {
            TransitionHelper.applyExitAnimation(this, settings.getExitAnimation());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Logger.debugWithTag("k2","onDestroy");
        Logger.info("onDestroy time:" + System.currentTimeMillis());
        if (lifecycleListener != null) {
            lifecycleListener.onWebDestroy(X5HJWebViewActivity.this, webView);
        }
        ActivityStackManager.getInstance().remove(this);
        // Below API 17 the setting counts as 0. When it is 1, the system destroys activities as
        // soon as the user leaves them, so the cached config, listener, action bar and bridge are
        // kept for an instance recreated from the same intent key.
        int finishAct = Build.VERSION.SDK_INT >= 17 ? Settings.Global.getInt(this.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) : 0;
        if (finishAct != 1) {
            WebViewCache.getBrowserStack().removeBrowser(jsEventKey);
            WebViewCache.getBrowserStack().removeConfig(jsEventKey);
            WebViewCache.getBrowserStack().removeActionBar(defaultUrl);
            WebViewCache.getBrowserStack().removeEvent(jsEventKey);
        }

        // Unregisters from every singleton that onWebViewCreated registered with and clears the
        // global bridge registrar, so none of them keeps a reference to this destroyed activity.
        FullScreenController.getInstance().clearListener(this);
        ClubAuthManager.getInstance().removeListener(this);

        JsBridge2.getInstance().setRegistrar(null);
        AudioPlayer.getInstance(this).release();

        ShareManager.getInstance(this).reset();

        ContextRegistry.getInstance().removeListener(this);
        ContextRegistry.getInstance().removeShareLinkListener(this);
        com.quavivik.hybrid.model.ShareManager.getInstance().share(this);
        com.quavivik.hybrid.model.ShareManager.getInstance().clear();
    }

    public WebView getWebView() {
        return webView;
    }

    private void applyActionBarHeight() {
        // The padding's left value, when positive, is used as the action-bar height in dp.
        ViewPadding padding = X5WebBrowser.getInstance().getViewPadding();
        if (null != padding && padding.getLeft() > 0) {
            setActionBarHeightByDP(padding.getLeft());
        }
    }


    @Override
    public void onShareContent(Activity host, ShareContentData data, String page) {
        // Content sharing passes null where link sharing passes the config. Both pass the config's
        // shareTitle2.
        ShareHelper.shareWithOptions(host, webView, data, shareTitle2, page, null);
    }

    @Override
    public void onShareLink(Activity host, ShareLinkData data, String page) {
        ShareHelper.shareWithParams(host, webView, data, shareTitle2, page, settings);
    }

    public X5HJWebViewFragment getWebViewFragment() {
        return webViewFragment;
    }

    public X5HJWebViewLayout getWebViewLayout() {
        return webViewLayout;
    }

    @Override
    public void onForeground() {
        if (webViewLayout != null) {
            webViewLayout.onForeground();
        }
    }

    @Override
    public void onBackground() {
        if (webViewLayout != null) {
            webViewLayout.onBackground();
        }
    }

    /**
     * An external trigger closes the browser through finish(), so the exit animation still
     * applies.
     */
    @Override
    public void onTrigger() {
        finish();
    }

    @Override
    public void setFullScreen(boolean fullscreen) {
        // The flag is passed unchanged as the action-bar enabled state.
        setActionBarEnable(fullscreen);
    }

    @Override
    public void setImmersive(boolean immersive) {
        if (webViewFragment != null) {
            webViewFragment.setImmersive(immersive);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Hands the download URL to any app that can view it and ignores the other parameters. A
        // failure, for example when no app handles the URI, is only printed.
        try {
            Intent fileIntent = new Intent(Intent.ACTION_VIEW);
            fileIntent.setData(Uri.parse(url));
            startActivity(fileIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //chromeclient
    @Override
    public void onPageStarted(WebView view, String pageUrl, Bitmap bitmap) {
        // A new page clears the JS title and resets the default title, then rebuilds the toolbar
        // with no action list before the layout sees the event.
        jsTitle = "";
        defaultTitle = getString(R.string.web_view_default_title);
        try {
            actionHelper.bindToolbar(this, webView, null, settings, null != webView ? webView.getUrl() : url, findViewById(R.id.web_view_toolbar));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (webViewLayout != null) {
            webViewLayout.onPageStarted(view, pageUrl, bitmap);
        }

    }

    @Override
    public void onPageFinished(WebView webView, String pageUrl) {
        Logger.debug("");
        if (webViewLayout != null) {
            webViewLayout.onPageFinished(webView, pageUrl);
        }

    }

    @Override
    public void onPageCommitVisible(WebView webView, String pageUrl) {
        Logger.debug("");
        if (webViewLayout != null) {
            webViewLayout.onPageCommitted(webView, pageUrl);
        }

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String pageUrl) {
        Logger.debug("");
        if (webViewLayout != null) {
            // Without a layout it returns false, so the web view loads the URL itself.
            return webViewLayout.shouldOverrideUrl(webView, pageUrl);
        }
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String requestUrl) {
        Logger.debug("");
        if (webViewLayout != null) {
            // A null result lets the web view fetch the resource normally.
            return webViewLayout.interceptRequest(webView, requestUrl);
        }
        return null;
    }

    @Override
    @RequiresApi(api = 21)
    public WebResourceResponse shouldInterceptResourceRequest(WebView view, WebResourceRequest request) {
        Logger.debug("");
        if (webViewLayout != null) {
            return webViewLayout.interceptRequestWithHeaders(view, request);
        }
        return null;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        Logger.debug("");
        if (webViewLayout != null) {
            webViewLayout.onProgressChanged(webView, progress);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        Logger.debug("kkkkk -> onReceivedError");
        if (webViewLayout != null) {
            webViewLayout.onReceivedError(webView, errorCode, description, failingUrl);
        }

    }

    @TargetApi(23)
    @Override
    public void onReceivedResourceError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        Logger.debug("kkkkk -> onReceivedError");
        if (webViewLayout != null) {
            webViewLayout.onReceivedErrorDetail(webView, webResourceRequest, webResourceError);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (webViewLayout != null) {
            return webViewLayout.onConsoleMessage(consoleMessage);
        }
        return false;
    }

    /**
     * Each of these returns false, which leaves timeouts, alerts, confirms, unload prompts and
     * prompts to the web view's default handling.
     */
    @Override
    public boolean onJsTimeout() {
        return false;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        if (webViewLayout != null) {
            webViewLayout.onShowCustomView(view, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (webViewLayout != null) {
            webViewLayout.hideCustomView();
        }
    }

    @Override
    public boolean onJsAlert(WebView webView, String pageUrl, String message, JsResult jsResult) {
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String pageUrl, String message, JsResult jsResult) {
        return false;
    }

    @Override
    public boolean onJsBeforeUnload(WebView webView, String pageUrl, String message, JsResult jsResult) {
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView webView, String pageUrl, String message, String defaultValue, JsPromptResult jsPromptResult) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the cached config's action-bar flag under the key for onRestoreInstanceState to
        // read back.
        outState.putBoolean(jsEventKey, WebViewCache.getBrowserStack().getBrowser(jsEventKey).isShowActionBar());
        Logger.debugWithTag("k2", "onSaveInstanceState isShowActionBar : " + WebViewCache.getBrowserStack().getBrowser(jsEventKey).isShowActionBar());
        if (lifecycleListener != null) {
            lifecycleListener.onSaveInstanceState(this, webView, outState);
        }

    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    public <T extends JsBridge> void register(T bridge) {
        if (webView != null) {
            webView.addJavascriptInterface(bridge, "HJApp");
        }
    }

    /**
     * Defers registration until the fragment reports its web view, when the registrar is
     * installed. It replaces any pending ready callback, so only the last bridge passed here gets
     * registered.
     */
    public <T extends JsBridge> void addJsInterfaceWhenReady(final T bridge) {
        setReadyCallback(new WebReadyCallback() {
            @Override
            public void onReady() {
                JsBridge2.getInstance().registerHandler(bridge);
            }
        });
    }

    /**
     * Callback that the fragment's web-view creation fires after the bridge registrar and
     * lifecycle listener have been set up.
     */
    public interface WebReadyCallback {
        void onReady();
    }
}
