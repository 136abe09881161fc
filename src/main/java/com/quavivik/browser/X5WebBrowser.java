/*
 * A process-wide entry point for opening web pages on the X5 kernel. init takes a context and sets
 * up image loading, starts the preload service and switches to the system WebView when required.
 * It also adopts a default ExtendedBrowserConfig and registers an auth provider. open builds or
 * takes a page config, records it, and starts X5JSWebViewActivity with a processor factory. The
 * other methods find pages registered in WebViewCache by tag, to load URLs or fire JS events into
 * one page, or broadcast an event to every active WebView.
 */
package com.quavivik.browser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavivik.browser.account.AccountManager;
import com.quavivik.browser.base.BaseWebBrowser;
import com.quavivik.browser.callback.Callbacks;
import com.quavivik.browser.cookie.CookieConfig;
import com.quavivik.browser.service.PreLoadX5Service;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.auth.AuthManager;
import com.quavivik.hybrid.auth.AuthProvider;
import com.quavivik.image.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

import java.util.Collection;
import java.util.Locale;

public class X5WebBrowser extends BaseWebBrowser {

    /**
     * Declared volatile so that the double-checked getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile X5WebBrowser instance;
    private ExtendedBrowserConfig defaultConfig;
    /**
     * Set by init when it is given a config, and by every open call to the config that call used.
     */
    private ExtendedBrowserConfig currentConfig;

    /**
     * The constructor places this object into defaultConfig. A later setPageInterceptor changes
     * what getPageInterceptor returns but not the interceptor that defaultConfig already holds.
     */
    private PageInterceptor pageInterceptor = new PageInterceptor(){
        @Override
        public boolean intercept(WebView webView) {
            return false;
        }
    };
    /**
     * Null when the constructor runs, so the default config is built with a null URL listener.
     * setUrlOverrideListener afterwards changes only this field.
     */
    private UrlOverrideListener urlOverrideListener = null;
    private CookieConfig.CookieProvider cookieProvider;

    /**
     * Double-checked locking. The unlocked first check avoids synchronizing once the instance
     * exists, and the second check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static X5WebBrowser getInstance() {
        if (instance == null) {
            synchronized (X5WebBrowser.class) {
                if (instance == null) {
                    instance = new X5WebBrowser();
                }
            }
        }
        return instance;
    }

    public X5WebBrowser() {
        // Builds the fallback config from the BaseWebBrowser fields viewPadding, beforeOpenAction
        // and actionBarConfig as they stand at construction. Fixed choices are added: an empty
        // title, no progress bar, wrapping in a title bar with the close menu and status bar
        // shown, and background color value -1.
        defaultConfig = new ExtendedBrowserConfig.ExtendedBrowserConfigBuilder()
                .setUrlListener(urlOverrideListener)
                .setPageInterceptor(pageInterceptor)
                .setTitleBarTitle("")
                .setShouldShowWebProgressBarInTitleBar(false)
                .setShouldWrapInTitleBar(true)
                .setShouldShowCloseActionMenuInDefaultTitleBar(true)
                .setShouldShowStatusBar(true)
                .setViewPadding(viewPadding)
                .setWebViewBackgroundColor(-1)
                .setBeforeOpenAction(beforeOpenAction)
                .setActionBarConfig(actionBarConfig)
                .build();
    }

    /**
     * 初始化
     *
     * @param context
     * @param defaultConfig
     */
    public void init(final Context context, ExtendedBrowserConfig defaultConfig) {
        // ImageLoader is initialised only when nothing has done so yet, so an existing setup by
        // the app is kept.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderUtils.init(context);
        }
        // A null config keeps the constructor's default and leaves currentConfig unchanged.
        if (defaultConfig != null) {
            this.defaultConfig = defaultConfig;
            this.currentConfig = defaultConfig;
        }
        // Any Throwable from starting the preload service is printed and swallowed, so init still
        // completes the steps below.
        try {
            context.startService(new Intent(context, PreLoadX5Service.class));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (useSystemWebView()) {
            setupSystemWebView(context);
        }
        // Runs after the config choice, so the browser-wide viewPadding comes from the supplied
        // config when one was given, and otherwise from the constructor's default.
        viewPadding = this.defaultConfig.getViewPadding();
        prepare();
        // getAccessToken asks AccountManager on every call, so the provider returns the token held
        // at that moment rather than the one present at init time.
        AuthManager.getInstance().setProvider(new AuthProvider() {
            @Override
            public String getAccessToken() {
                return AccountManager.getInstance().getAccessToken();
            }
            @Override
            public String getAppKey() {
                return "YOUR_APP_KEY";
            }
        });
    }

    public void prepare(Context context, String url){

    }

    /**
     * Both short forms create a new DefaultProcessorFactory on each call. This form passes a null
     * config, so the four-argument form derives one from the defaults.
     */
    public void open(Context context, String url){
        open(context, url, new DefaultProcessorFactory(), null);
    }

    public void open(Context context, String url, ExtendedBrowserConfig config){
        open(context, url, new DefaultProcessorFactory(), config);
    }


    /**
     * 打开页面
     *
     * @param context
     * @param url
     * @param config
     */
    public <T extends DefaultProcessorFactory> void open(Context context, String url, T processFactory, ExtendedBrowserConfig config) {
        // defaultConfig is never null here, because the constructor sets it and init replaces it
        // only with a non-null config. The derived config takes only the values chained below,
        // plus url. Its JS event is the builder's own DefaultProcessorFactory, not processFactory.
        if (config == null) {
            config = new ExtendedBrowserConfig.ExtendedBrowserConfigBuilder()
                    .setLifecycleListener(defaultConfig.getLifecycleListener())
                    .setTitleBarTitle(defaultConfig.getTitleBarTitle())
                    .setShouldShowWebProgressBarInTitleBar(defaultConfig.shouldShowWebProgressBarInTitleBar())
                    .setShouldWrapInTitleBar(defaultConfig.shouldWrapInTitleBar())
                    .setShouldShowCloseActionMenuInDefaultTitleBar(defaultConfig.shouldShowCloseActionMenuInDefaultTitleBar())
                    .setViewPadding(defaultConfig.getViewPadding())
                    .setShouldShowStatusBar(defaultConfig.shouldShowStatusBar())
                    .setActionBarConfig(defaultConfig.getActionBarConfig())
                    .setWebViewBackgroundColor(defaultConfig.getWebViewBackgroundColor())
                    .setUseJavascriptInterface(defaultConfig.isUseJavascriptInterface())
                    .setActionBarBackgroundColor(defaultConfig.getActionBarBackgroundColor())
                    .setProcessInBackground(defaultConfig.isProcessInBackground())
                    .setShouldAddDividerInTitleBar(defaultConfig.shouldAddDividerInTitleBar())
                    .setStatusBarBg(defaultConfig.getStatusBarBg())
                    .setIsNotifyMessageKey(defaultConfig.getIsNotifyMessageKey())
                    .setIsNotifyRegisteredMessage(defaultConfig.getIsNotifyRegisteredMessage())
                    .setShareActionTitle(defaultConfig.getShareActionTitle())
                    .setShareActionMenuTitleResId(defaultConfig.getShareActionMenuTitleResId())
                    .setActionActionIconResourceId(defaultConfig.getActionActionIconResourceId())
                    .setCloseActionTitle(defaultConfig.getCloseActionTitle())
                    .setCloseActionIconResourceId(defaultConfig.getCloseActionIconResourceId())
                    .setRemoveNotifyRegisteredMessage(defaultConfig.getRemoveNotifyRegisteredMessage())
                    .setIsNotifyMessageValue(defaultConfig.getIsNotifyMessageValue())
                    .setMenuGravity(defaultConfig.getMenuGravity())
                    .setRemoveNotifyRegisteredMessageKey(defaultConfig.getRemoveNotifyRegisteredMessageKey())
                    .setMenuStyle(defaultConfig.getMenuStyle())
                    .setUrl(url)
                    .setShowProgress(defaultConfig.isShowProgress())
                    .setUserWebViewClientShowProgress(defaultConfig.isUserWebViewClientShowProgress())
                    .setShouldUserStatisticFlag(defaultConfig.shouldUserStatisticFlag())
                    .build();
        }
        currentConfig = config;
        // Both url and config go to X5JSWebViewActivity.start. For a caller-supplied config the
        // two may differ, because the config's URL is not overwritten.
        X5JSWebViewActivity.start(context, url, processFactory, config);
    }

    public ExtendedBrowserConfig getDefaultConfig() {
        return defaultConfig;
    }

    public ExtendedBrowserConfig getConfig(String tag) {
        // These lookups cast whatever WebViewCache returns, so an entry of another config type
        // makes the cast throw ClassCastException.
        return (ExtendedBrowserConfig) WebViewCache.getBrowserStack().getBrowser(tag);
    }

    public ExtendedBrowserConfig getCurrentConfig() {
        return (ExtendedBrowserConfig) WebViewCache.getBrowserStack().peekBrowser();
    }


    public ExtendedBrowserConfig getLastConfig(){
        return (ExtendedBrowserConfig) WebViewCache.getBrowserStack().peekBrowser();
    }

    public ExtendedBrowserConfig getConfigByTag(String tag) {
        return (ExtendedBrowserConfig) WebViewCache.getBrowserStack().getBrowser(tag);
    }

    public UrlOverrideListener getUrlOverrideListener(){
        return urlOverrideListener;
    }

    public void setUrlOverrideListener(UrlOverrideListener urlListener) {
        this.urlOverrideListener = urlListener;
    }

    public PageInterceptor getPageInterceptor() {
        return pageInterceptor;
    }

    public void setPageInterceptor(PageInterceptor interceptor) {
        this.pageInterceptor = interceptor;
    }

    /**
     * When no WebView is registered under tag, returns null without loading anything; otherwise
     * loads url in that view and returns it. Puts reject null tags, so a null tag finds nothing.
     */
    public WebView loadUrlInTag(String tag, String url) {
        WebView webView = WebViewCache.getBrowserStack().getWebView(tag);
        if (webView != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    public void forceSystemWebView(){
        QbSdk.forceSysWebView();
    }

    public interface UrlOverrideListener{
        boolean shouldOverrideUrl(WebView webView, String url);
    }

    public interface PageInterceptor{
        boolean intercept(WebView webView);
    }

    public void fireEvent(String tag,String event){
        fireJsEvent(tag,event,"");
    }

    /**
     * A null or empty tag throws IllegalArgumentException before any lookup. An unknown tag, or a
     * WebView that does not implement JsCallback, is skipped silently. fireEvent calls this with
     * an empty message string.
     */
    public void fireJsEvent(String tag,String event,String msg){
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("tag can not be null or empty.");
        }
        WebView webView = WebViewCache.getBrowserStack().getWebView(tag);
        if (webView != null && webView instanceof JsCallback){
            JsBridge.callJSFireEvent((JsCallback) webView, event, msg);
        }
    }

    public void broadcast(String event){
        broadcastToJS(event,"");
    }

    /**
     * Sends the event to every WebView that addActiveView placed in the active set, whatever its
     * tag. It iterates a HashSet, so pages receive the event in no fixed order, and views that do
     * not implement JsCallback are skipped.
     */
    public void broadcastToJS(String event, String msg){
        Collection<WebView> coll = WebViewCache.getBrowserStack().getEventCache();
        for (WebView webView : coll){
            if (webView != null && webView instanceof JsCallback){
                JsBridge.callJSFireEvent((JsCallback) webView, event, msg);
            }
        }
    }


    public BaseWebBrowser.BeforeOpenAction getBeforeOpenAction(){
        return beforeOpenAction;
    }


    public Locale getLocale() {
        return locale;
    }

    public ViewPadding getViewPadding() {
        return viewPadding;
    }

    public CookieConfig.CookieProvider getCookieProvider() {
        return cookieProvider;
    }

    /**
     * 网页界面打开时通知应用的回调，未设置时为 null
     */
    public Callbacks.AnyBackCallback getGlobalCallback() {
        return null;
    }
}
