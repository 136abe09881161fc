/*
 * Central singleton that keeps the default page configuration, opens pages in JSWebViewActivity
 * and sends JavaScript events to WebViews that it finds in the shared WebViewRegistry. init
 * prepares image loading, the optional system WebView, the auth provider and the X5 browser; for
 * X5 it mirrors the given defaults into an ExtendedBrowserConfig. Each open call records the
 * chosen BrowserConfig in currentOptions and hands it to the activity. The lookups by tag and the
 * event dispatch all go through WebViewRegistry.getBrowserStack(). The default BackHandler skips,
 * in one press, a run of history entries that share the current URL.
 */
package com.quavivik.browser;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import com.quavivik.account.HJAccountSDK;
import com.quavivik.browser.account.AccountManager;
import com.quavivik.browser.base.BaseWebBrowser;
import com.quavivik.browser.callback.Callbacks;
import com.quavivik.browser.callback.ShareDelegate;
import com.quavivik.browser.cookie.CookieConfig;
import com.quavivik.browser.helper.WebViewHelper;
import com.quavivik.browser.option.PageConfig;
import com.quavivik.common.util.Logger;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.auth.AuthManager;
import com.quavivik.hybrid.auth.AuthProvider;
import com.quavivik.image.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

/**
 * 页面管理中心
 *
 */
public class BrowserManager extends BaseWebBrowser {

    // 单例
    private static volatile BrowserManager instance;

    // 默认参数
    private BrowserConfig defaultOptions;

    // 当前打开的页面参数
    private BrowserConfig currentOptions;

    /**
     * The constructor passes this field's value as the client listener while the field is still
     * unset, so a later setUrlInterceptor changes what getUrlInterceptor returns but not the
     * defaults built there.
     */
    private UrlInterceptor urlInterceptor;
    private WebPlugin webSettings;
    private CookieConfig.CookieProvider cookieProvider;
    private ShareDelegate.ShareFunction shareFunction;
    private ShareDelegate.ShareFunctionAlt shareFunctionAlt;

    /**
     * Default back behaviour, also set as the page listener of the constructor's defaults. It
     * returns false only for a null WebView. In every other case the press is handled, and the
     * hosting Activity finishes when there is nothing to go back to.
     */
    private BackHandler backHandler = new BackHandler() {
        @Override
        public boolean onBack(WebView webView, Context context) {
            if (webView == null) {
                return false;
            }
            // The URL is read before any navigation, so removePath below receives the page being
            // left, not the one returned to.
            String url = webView.getUrl();
            if (webView.canGoBack()) {
                WebBackForwardList backForwardList = webView.copyBackForwardList();
                // When the list is missing or the current entry is already the first one, nothing
                // happens, but the press still counts as handled.
                if (backForwardList != null && backForwardList.getCurrentIndex() > 0) {
                    int removeCount = 0;
                    // 从末尾起统计与当前URL相同的连续历史记录
                    for (int i = backForwardList.getSize() - 1; i >= 0; i--) {
                        WebHistoryItem item = backForwardList.getItemAtIndex(i);
                        String item_url = null;
                        if (item != null) {
                            item_url = item.getUrl();
                        }
                        if (TextUtils.equals(item_url,url)){
                            removeCount++;
                        }else {
                            break;
                        }
                    }
                    // Example: with history [A, B, B] and current URL B, the scan from the end
                    // matches two entries and stops at A, so removeCount is 2 and the page steps
                    // back two entries to A. With [B, B], every entry matches, removeCount equals
                    // the size and the Activity is finished instead.
                    if (removeCount>0){
                        if (removeCount==backForwardList.getSize()){
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                        }else {
                            // removePath runs once for each skipped entry, each time with the
                            // WebView's hash code as key and the URL of the page being left.
                            webView.goBackOrForward(-removeCount);
                            for (int i=0;i<removeCount;i++){
                                WebViewHelper.removePath(String.valueOf(webView.hashCode()),url);
                            }
                        }
                    } else {
                        // Reached when the newest history entry differs from the current URL; then
                        // a single ordinary goBack is taken.
                        webView.goBack();
                        WebViewHelper.removePath(String.valueOf(webView.hashCode()),url);
                    }
                }
            } else {
                // With no back history, the press closes the page only when context is an
                // Activity. Any other context leaves the page open, yet true is still returned.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
            return true;
        }
    };

    /**
     * Can be replaced through setBackHandler; the field above holds the default instance.
     */
    public interface BackHandler {
        boolean onBack(WebView webView, Context context);
    }

    public interface PageListener {
        void onPage(WebView webView);
    }

    public interface UrlInterceptor {
        boolean intercept(WebView webView, String url);
    }

    /**
     * Field initializers run before this body, so backHandler is already set here while
     * urlInterceptor and webSettings are not. viewPadding and actionBarConfig come from the base
     * class. init can replace the whole object.
     */
    public BrowserManager() {
        defaultOptions = new BrowserConfig.BrowserConfigBuilder()
                .setClientListener(urlInterceptor)
                .setPageListener(backHandler)
                .setTitleBarTitle("").setFullScreen(false).setActionBarVisible(true).setSupportZoom(true)
                .setViewPadding(viewPadding).setActionBarBackgroundColor(-1).setActionBarConfig(actionBarConfig)
                .setWebSettings(webSettings).build();
    }

    /**
     * Double-checked locking; the volatile field ensures that other threads see a fully
     * constructed instance.
     */
    public static BrowserManager getInstance() {
        if (instance == null) {
            synchronized (BrowserManager.class) {
                if (instance == null) {
                    instance = new BrowserManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化一些默认配置
     */
    public void init(Context context, BrowserConfig defaultOptions) {
        // The image loader is set up only if nothing has set it up yet, so repeated init calls
        // leave an existing setup alone.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderUtils.init(context);
        }
        // A null argument keeps the constructor defaults and leaves currentOptions unchanged.
        if (defaultOptions != null) {
            this.defaultOptions = defaultOptions;
            currentOptions = defaultOptions;
        }
        if (useSystemWebView()) {
            setupSystemWebView(context);
        }
        // Reads the field rather than the parameter, so the padding comes from the constructor
        // defaults when null was passed.
        this.viewPadding = this.defaultOptions.getViewPadding();

        prepare();
        // The provider asks AccountManager on every call, so a later token change is picked up
        // without registering again.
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

        // Receives the parameter, not the field, so a null argument makes dispatchX5Options return
        // at once and X5 is not initialised here.
        dispatchX5Options(context, defaultOptions);
    }

    /**
     * Copies the display settings and the lifecycle, page-interceptor and URL listeners into a new
     * ExtendedBrowserConfig, then initialises X5WebBrowser with it. Web settings and the client
     * and page listeners are not carried over.
     */
    private void dispatchX5Options(Context context, BrowserConfig options) {
        if (options == null) {
            return;
        }

        ExtendedBrowserConfig config = new ExtendedBrowserConfig.ExtendedBrowserConfigBuilder()
                .setTitleBarTitle(options.getTitleBarTitle())
                .setFullScreen(options.isFullscreen())
                .setActionBarVisible(options.isShowActionBar())
                .setSupportZoom(options.isSupportZoom())
                .setViewPadding(options.getViewPadding())
                .setLifecycleListener(options.getLifecycleListener())
                .setPageInterceptor(options.getPageInterceptor())
                .setUrlListener(options.getUrlListener())
                .setActionBarConfig(options.getActionBarConfig())
                .setActionBarBackgroundColor(options.getActionBarBackgroundColor())
                .build();

        X5WebBrowser.getInstance().init(context, config);

    }

    /**
     * 打开JSWebViewActivity
     *
     * @param url    Web URL
     */
    public void open(Context context, String url) {
        // Uses a fresh SystemJsEvent and no options, so openWithEventOptions rebuilds a config
        // from the defaults for this URL.
        openWithEventOptions(context, url, new SystemJsEvent(), null);
    }

    public void openWithOptions(Context context, String url, BrowserConfig options) {
        openWithEventOptions(context, url, new SystemJsEvent(), options);
    }

    /**
     * 打开JSWebViewActivity
     *
     * @param url Web URL
     * @param options 参数控制
     */
    public <T extends SystemJsEvent> void openWithEventOptions(Context context, String url, T jsEvent, BrowserConfig options) {

        // The per-page config copies the defaults' web settings and display settings and adds this
        // URL; listeners held by the defaults are not copied.
        if (options == null) {
            options = new BrowserConfig.BrowserConfigBuilder()
                    .setWebSettings(defaultOptions.getWebSettings())
                    .setTitleBarTitle(defaultOptions.getTitleBarTitle())
                    .setFullScreen(defaultOptions.isFullscreen())
                    .setActionBarVisible(defaultOptions.isShowActionBar())
                    .setViewPadding(defaultOptions.getViewPadding())
                    .setSupportZoom(defaultOptions.isSupportZoom())
                    .setActionBarConfig(defaultOptions.getActionBarConfig())
                    .setActionBarBackgroundColor(defaultOptions.getActionBarBackgroundColor())
                    .setUrl(url)
                    .build();
        }

        // currentOptions holds the last config handed to an activity; the getters below read the
        // registry stack, not this field.
        currentOptions = options;
        JSWebViewActivity.start(context, url, jsEvent, options);
    }

    public BrowserConfig getDefaultOptions() {
        BrowserConfig config = (BrowserConfig)this.defaultOptions;
        return config;
    }

    public BrowserConfig getTopOptions() {
        // Casts whatever peekBrowser returns; an entry that is not a BrowserConfig throws
        // ClassCastException, and null passes through.
        BrowserConfig config = (BrowserConfig) WebViewRegistry.getBrowserStack().peekBrowser();
        return config;
    }

    public PageConfig getPageConfig(String tag) {
        PageConfig config = WebViewRegistry.getBrowserStack().getBrowser(tag);
        return config;
    }

    public BrowserConfig getCurrentOptions() {
        // Same lookup as getTopOptions; the currentOptions field is not consulted.
        BrowserConfig config = (BrowserConfig) WebViewRegistry.getBrowserStack().peekBrowser();
        return config;
    }

    public BrowserConfig getOptions(String tag) {
        // Same cast rule as getTopOptions, applied to the entry stored under tag.
        BrowserConfig config = (BrowserConfig) WebViewRegistry.getBrowserStack().getBrowser(tag);
        return config;
    }

    public UrlInterceptor getUrlInterceptor() {
        return urlInterceptor;
    }

    public void setUrlInterceptor(UrlInterceptor urlInterceptor) {
        this.urlInterceptor = urlInterceptor;
    }

    public BackHandler getBackHandler() {
        return backHandler;
    }

    public void setBackHandler(BackHandler backHandler) {
        this.backHandler = backHandler;
    }

    /**
     * The returned WebView is the one registered under tag. A null return means no WebView is
     * registered there, and nothing was loaded.
     */
    public android.webkit.WebView loadUrl(String tag, String url) {
        WebView webView = WebViewRegistry.getBrowserStack().getWebView(tag);
        if (webView != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    public void registerJsEvent(String tag, SystemJsEvent event) {
        EventRegistry.INSTANCE.register(tag, event);
    }

    public void sendEvent(String tag, String event) {
        // Delegates with an empty string as the event data.
        sendEventWithData(tag, event, "");
    }

    /**
     * 给JS 发送一个事件
     *
     * @param tag   WebView的tag
     * @param event 事件名
     * @param data  json
     */
    public void sendEventWithData(String tag, String event, String data) {
        // A null or empty tag is a caller error and throws. A tag with no WebView, or a WebView
        // that is not a JsCallback, is skipped without notice.
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("tag can not be null or empty.");
        }
        WebView webView = WebViewRegistry.getBrowserStack().getWebView(tag);
        if (webView != null && webView instanceof JsCallback) {
            JsBridge.callJSFireEvent((JsCallback) webView, event, data);
        }
    }

    public void broadcast(String event) {
        broadcastWithData(event, "");
    }

    public void broadcastWithData(String event, String data) {
        Logger.log("broadcastToJS");
        // Reaches every WebView added through WebViewRegistry.addWebView, not the tag map; the set
        // is a HashSet, so delivery order is unspecified.
        for (WebView webView : WebViewRegistry.getBrowserStack().getEventCache()) {
            if (webView != null && webView instanceof JsCallback) {
                JsBridge.callJSFireEvent((JsCallback) webView, event, data);
            }
        }
    }

    public ActionBarConfig getActionBarStyle() {
        return actionBarConfig;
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

    public ShareDelegate.ShareFunction getShareFunction() {
        return shareFunction;
    }

    public ShareDelegate.ShareFunctionAlt getShareFunctionAlt() {
        return shareFunctionAlt;
    }

    /**
     * 请求头 X-USER-DOMAIN：账号 SDK 配置的用户域
     */
    public static String getUserDomain() {
        // Reads the account SDK option on each call, so it reflects the current account
        // configuration.
        return HJAccountSDK.getInstance().getAccountOption().getUserDomain();
    }

    /**
     * 网页界面打开时通知应用的回调，未设置时为 null
     */
    public Callbacks.AnyBackCallback getGlobalCallback() {
        return null;
    }

    /**
     * 系统内核页面是否经 VasSonic 加载；不开启
     */
    public boolean isSonicEnabled() {
        return false;
    }

}
