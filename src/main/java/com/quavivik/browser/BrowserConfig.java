/*
 * Holds the settings for one browser page that uses the system WebView kernel and turns them into
 * a SystemPageOptions. A BrowserConfigBuilder collects the values. These are the fields declared
 * here (web settings, the two BrowserManager hooks, the lifecycle listener, the URL and page
 * hooks, keepAlive) plus the many fields inherited from PageConfig.Builder. build() hands the
 * builder to the private constructor, which copies the local fields and lets PageConfig read the
 * rest. A builder can also be seeded from an existing config to derive a variant. Several page
 * flags are fixed by methods here rather than by the builder, and the instance's own build()
 * repackages a subset of the settings as SystemPageOptions.
 */
package com.quavivik.browser;

import com.quavivik.browser.base.BaseWebBrowser;
import com.quavivik.browser.option.PageConfig;
import com.quavivik.browser.option.SystemPageOptions;
import com.quavivik.framework.app.AppContext;

public class BrowserConfig extends PageConfig {
    /**
     * Starts false unless the builder or setKeepAlive turns it on. build() reads it at call time,
     * so a later setKeepAlive affects options built afterwards but not ones already built.
     */
    private boolean keepAlive = false;
    private WebPlugin webSettings;
    private BrowserManager.UrlInterceptor clientListener;
    private BrowserManager.BackHandler pageListener;
    private BrowserLifecycleListener lifecycleListener;
    private X5WebBrowser.UrlOverrideListener urlListener;
    private X5WebBrowser.PageInterceptor pageInterceptor;

    /**
     * Only reachable through BrowserConfigBuilder.build(). super(buidler) must run first so that
     * PageConfig takes its own fields from the same builder. The lines after it copy the seven
     * fields this class adds, with the listener objects copied by reference. Later changes to the
     * builder's values do not reach this object.
     */
    private BrowserConfig(BrowserConfigBuilder buidler) {
        super(buidler);
        this.webSettings = buidler.webSettings;
        this.clientListener = buidler.clientListener;
        this.pageListener = buidler.pageListener;
        this.lifecycleListener = buidler.lifecycleListener;
        this.urlListener = buidler.urlListener;
        this.pageInterceptor = buidler.pageInterceptor;
        this.keepAlive = buidler.keepAlive;
    }

    public WebPlugin getWebSettings() {
        return webSettings;
    }

    /**
     * The lifecycle listener, URL listener, page interceptor and web settings are stored and
     * returned by these getters but are not passed on by build(). Code that needs them reads them
     * from this config.
     */
    public BrowserLifecycleListener getLifecycleListener() {
        return lifecycleListener;
    }

    public BrowserManager.UrlInterceptor getClientListener() {
        return clientListener;
    }

    public X5WebBrowser.UrlOverrideListener getUrlListener() {
        return urlListener;
    }

    public BrowserManager.BackHandler getPageListener() {
        return pageListener;
    }

    public X5WebBrowser.PageInterceptor getPageInterceptor() {
        return pageInterceptor;
    }

    // 系统内核页面（HJWebViewLayout）读取的设置；tag 为页面标识，未设置时为打开的 url
    private String tag;

    /**
     * Returns the field as it stands, which is null until setTag is called. The builder has no tag
     * setter and its copy constructor does not carry the tag, so the tag is only ever set on a
     * built object.
     */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /** 页面上浮动的左（返回）右（刷新）按钮，默认不显示，图标 0 为默认图标 */
    public boolean isButtonsVisible() {
        // Fixed at false for every instance because the builder has no value for it. Only a
        // subclass overriding this method can show the buttons.
        return false;
    }

    /**
     * Both icon getters return 0, the default icon. No builder value feeds them.
     */
    public int getLeftIcon() {
        return 0;
    }

    public int getRightIcon() {
        return 0;
    }

    /** 调试面板（连点三次打开）跟随应用的调试模式 */
    public boolean isDebugEnabled() {
        // Read from AppContext on every call rather than captured at build time, so toggling the
        // app's debug mode also affects configs that already exist.
        return AppContext.getInstance().isDebug();
    }

    /**
     * Fixed values: scrolling is on and autoplay is off. The builder has no field for either, so
     * they hold for every BrowserConfig unless a subclass overrides them.
     */
    public boolean isScrollEnabled() {
        return true;
    }

    public boolean allowsAutoPlay() {
        return false;
    }

    /** 账号同步后是否不再重新加载当前页 */
    public boolean isForbidReloadAfterSync() {
        // Fixed at false, so reloading after an account sync is never forbidden by this config. No
        // builder value changes it.
        return false;
    }

    /** 跳转的链接是否都在本 WebView 内（带请求头）加载 */
    public boolean isDomainMatched() {
        // Fixed at false for every instance; overriding this method is the only way to change it.
        return false;
    }

    public SystemPageOptions build() {
        // Creates a new SystemPageOptions on each call from this config's current values, and
        // carries over only the settings chained here. The direct-load flag comes from
        // isOfflineMode(). The close-menu value is inverted because the options take a hide flag:
        // shouldShowCloseActionMenuInDefaultTitleBar() returning true gives
        // setHideCloseActionMenu(false).
        SystemPageOptions config = (SystemPageOptions) new SystemPageOptions.Builder().setKeepAlive(isKeepAlive()).setPageListener(getPageListener()).setClientListener(getClientListener()).setDirectLoad(isOfflineMode()).setUrl(getUrl()).setStatusBarBg(getStatusBarBg())
                .setStopActionMenuCloseReceiver(isStopActionMenuCloseReceiver()).setShowWebProgressBarInTitleBar(shouldShowWebProgressBarInTitleBar()).setShowStatusBar(shouldShowStatusBar()).setAddDividerInTitleBar(shouldAddDividerInTitleBar()).setJsEvent(getJsEvent()).setHideCloseActionMenu(!shouldShowCloseActionMenuInDefaultTitleBar()).setUseWebViewInnerZoom(shouldUseWebViewInnerZoom()).build();
        return config;
    }

    /**
     * A fluent builder typed by itself through PageConfig.Builder, so both local and inherited
     * setters return BrowserConfigBuilder and can be chained in any order. Six hook setters and
     * setKeepAlive write fields of this class; every other setter writes a protected field
     * inherited from PageConfig.Builder. Calling a setter again overwrites the earlier value, and
     * each build() produces a separate BrowserConfig.
     */
    public static class BrowserConfigBuilder extends PageConfig.Builder<BrowserConfigBuilder> {
        private WebPlugin webSettings;
        private BrowserManager.UrlInterceptor clientListener;
        private BrowserManager.BackHandler pageListener;
        private BrowserLifecycleListener lifecycleListener;
        private X5WebBrowser.UrlOverrideListener urlListener;
        private X5WebBrowser.PageInterceptor pageInterceptor;
        private boolean keepAlive = false;



        /**
         * A fresh builder starts with a SystemJsEvent as its JS event handler, so build() yields a
         * config with a handler even if setJsEvent is never called. setJsEvent replaces it, and
         * null is accepted.
         */
        public BrowserConfigBuilder(){
            jsEvent = new SystemJsEvent();
        }

        /**
         * Seeds a builder from an existing config so that one setting can be changed and a new
         * config built. Values are read through the config's getters one at a time. A field added
         * to PageConfig or to this class must be added here as well, or the copy falls back to the
         * builder default. No SystemJsEvent is created here; jsEvent is taken from the source
         * config.
         */
        public BrowserConfigBuilder(BrowserConfig config){
            this.webSettings = config.getWebSettings();
            this.clientListener = config.getClientListener();
            this.pageListener = config.getPageListener();

            this.shouldWrapInTitleBar = config.shouldWrapInTitleBar();
            this.shouldShowCloseActionMenuInDefaultTitleBar = config.shouldShowCloseActionMenuInDefaultTitleBar();
            this.shouldShowWebProgressBarInTitleBar = config.shouldShowWebProgressBarInTitleBar();
            this.titleBarTitle = config.getTitleBarTitle();
            this.shouldShowStatusBar = config.shouldShowStatusBar();
            this.useViewPadding = config.isUseViewPadding();
            this.shouldAddDividerInTitleBar = config.shouldAddDividerInTitleBar();
            this.url = config.getUrl();
            this.statusBarBg = config.getStatusBarBg();
            this.viewPadding = config.getViewPadding();
            this.actionBarConfig = config.getActionBarConfig();
            this.webViewBackgroundColor = config.getWebViewBackgroundColor();
            this.stopActionMenuCloseReceiver = config.isStopActionMenuCloseReceiver();
            this.beforeOpenAction = config.getBeforeOpenAction();
            this.afterOpenAction = config.getAfterOpenAction();
            this.jsEvent = config.getJsEvent();
            this.shouldUseWebViewInnerZoom = config.shouldUseWebViewInnerZoom();
            this.shareActionIconResourceId = config.getShareActionIconResourceId();
            this.closeActionIconResourceId = config.getCloseActionIconResourceId();
            this.actionActionIconResourceId = config.getActionActionIconResourceId();
            this.shareActionTitle = config.getShareActionTitle();
            this.closeActionTitle = config.getCloseActionTitle();
            this.shareActionMenuTitleResId = config.getShareActionMenuTitleResId();
            this.isNotifyRegisteredMessage = config.getIsNotifyRegisteredMessage();
            this.isNotifyMessageKey = config.getIsNotifyMessageKey();
            this.isNotifyMessageValue = config.getIsNotifyMessageValue();
            this.removeNotifyRegisteredMessage = config.getRemoveNotifyRegisteredMessage();
            this.removeNotifyRegisteredMessageKey = config.getRemoveNotifyRegisteredMessageKey();
            this.menuGravity = config.getMenuGravity();
            this.menuStyle = config.getMenuStyle();
            this.showProgress = config.isShowProgress();
            this.userWebViewClientShowProgress = config.isUserWebViewClientShowProgress();
            this.useJavascriptInterface = config.isUseJavascriptInterface();
            this.actionBarBackgroundColor = config.getActionBarBackgroundColor();
            this.processInBackground = config.isProcessInBackground();
            this.shouldUserStatisticFlag = config.shouldUserStatisticFlag();
            this.shouldKeepLastPageScreenShot = config.shouldKeepLastPageScreenShot();

            // Copied from the source's current value, which setKeepAlive may have changed after
            // the source was built.
            this.keepAlive = config.isKeepAlive();
        }

        public BrowserConfigBuilder setWebSettings(WebPlugin webSettings) {
            this.webSettings = webSettings;
            return this;
        }

        /**
         * The client listener and the page listener set just below are the only hooks that build()
         * forwards into SystemPageOptions.
         */
        public BrowserConfigBuilder setClientListener(BrowserManager.UrlInterceptor clientListener) {
            this.clientListener = clientListener;
            return this;
        }

        public BrowserConfigBuilder setPageListener(BrowserManager.BackHandler pageListener) {
            this.pageListener = pageListener;
            return this;
        }

        public BrowserConfigBuilder setLifecycleListener(BrowserLifecycleListener lifecycleListener) {
            this.lifecycleListener = lifecycleListener;
            return this;
        }

        public BrowserConfigBuilder setUrlListener(X5WebBrowser.UrlOverrideListener listener){
            this.urlListener = listener;
            return this;
        }

        public BrowserConfigBuilder setPageInterceptor(X5WebBrowser.PageInterceptor interceptor){
            this.pageInterceptor = interceptor;
            return this;
        }

        /**
         * The action-bar, share-button and menu setters from here through setHideNodeWithUAContain
         * write inherited fields that build() does not forward. Their effect lies in PageConfig
         * and the code that reads it.
         */
        public BrowserConfigBuilder setShouldExpandActionBar(boolean shouldExpandActionBar) {
            this.shouldExpandActionBar = shouldExpandActionBar;
            return this;
        }

        public BrowserConfigBuilder setShouldFloatActionBar(boolean shouldFloatActionBar) {
            this.shouldFloatActionBar = shouldFloatActionBar;
            return this;
        }

        public BrowserConfigBuilder setShouldHideActionBarOnScroll(boolean shouldHideActionBarOnScroll) {
            this.shouldHideActionBarOnScroll = shouldHideActionBarOnScroll;
            return this;
        }


        public BrowserConfigBuilder setShouldShowOptionMenuInActionBar(boolean shouldShowOptionMenuInActionBar) {
            this.shouldShowOptionMenuInActionBar = shouldShowOptionMenuInActionBar;
            return this;
        }

        public BrowserConfigBuilder setShouldShowCloseActionMenu(boolean shouldShowCloseActionMenu) {
            this.shouldShowCloseActionMenu = shouldShowCloseActionMenu;
            return this;
        }

        public BrowserConfigBuilder setShareButtonBackgroundImageId(int shareButtonBackgroundImageId) {
            this.shareButtonBackgroundImageId = shareButtonBackgroundImageId;
            return this;
        }

        public BrowserConfigBuilder setActionMenuTitlePaddingLeft(int actionMenuTitlePaddingLeft) {
            this.actionMenuTitlePaddingLeft = actionMenuTitlePaddingLeft;
            return this;
        }

        public BrowserConfigBuilder setActionMenuTitlePaddingRight(int actionMenuTitlePaddingRight) {
            this.actionMenuTitlePaddingRight = actionMenuTitlePaddingRight;
            return this;
        }

        public BrowserConfigBuilder setMenuGravityInScreen(int menuGravityInScreen) {
            this.menuGravityInScreen = menuGravityInScreen;
            return this;
        }

        public BrowserConfigBuilder setShareInitialUrl(String shareInitialUrl) {
            this.shareInitialUrl = shareInitialUrl;
            return this;
        }

        public BrowserConfigBuilder setHideNodeWithUAContain(String hideNodeWithUAContain) {
            this.hideNodeWithUAContain = hideNodeWithUAContain;
            return this;
        }

        public BrowserConfigBuilder setUseJavascriptInterface(boolean useJavascriptInterface) {
            this.useJavascriptInterface = useJavascriptInterface;
            return this;
        }

        public BrowserConfigBuilder setProcessInBackground(boolean processInBackground) {
            this.processInBackground = processInBackground;
            return this;
        }

        public BrowserConfigBuilder setActionBarBackgroundColor(int actionBarBackgroundColor) {
            this.actionBarBackgroundColor = actionBarBackgroundColor;
            return this;
        }

        public BrowserConfigBuilder setShouldWrapInTitleBar(boolean shouldWrapInTitleBar){
            this.shouldWrapInTitleBar = shouldWrapInTitleBar;
            return this;
        }

        /**
         * This progress-bar flag is forwarded by build() into SystemPageOptions. So are the
         * status-bar, divider, URL, status-bar background, stop-receiver, JS event, inner-zoom and
         * close-menu values.
         */
        public BrowserConfigBuilder setShouldShowWebProgressBarInTitleBar(boolean shouldShowWebProgressBarInTitleBar) {
            this.shouldShowWebProgressBarInTitleBar = shouldShowWebProgressBarInTitleBar;
            return this;
        }

        /**
         * Stored as a show flag; build() negates it into the options' hide flag.
         */
        public BrowserConfigBuilder setShouldShowCloseActionMenuInDefaultTitleBar(boolean shouldShowCloseActionMenuInDefaultTitleBar){
            this.shouldShowCloseActionMenuInDefaultTitleBar = shouldShowCloseActionMenuInDefaultTitleBar;
            return this;
        }

        public BrowserConfigBuilder setTitleBarTitle(String titleBarTitle) {
            this.titleBarTitle = titleBarTitle;
            return this;
        }

        public BrowserConfigBuilder setShouldShowStatusBar(boolean shouldShowStatusBar){
            this.shouldShowStatusBar = shouldShowStatusBar;
            return this;
        }

        public BrowserConfigBuilder setUseViewPadding(boolean useViewPadding) {
            this.useViewPadding = useViewPadding;
            return this;
        }

        public BrowserConfigBuilder setShouldAddDividerInTitleBar(boolean shouldAddDividerInTitleBar) {
            this.shouldAddDividerInTitleBar = shouldAddDividerInTitleBar;
            return this;
        }

        /**
         * build() passes this URL to SystemPageOptions as it is, and nothing in this file checks
         * it for null or empty.
         */
        public BrowserConfigBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public BrowserConfigBuilder setStatusBarBg(String statusBarBg) {
            this.statusBarBg = statusBarBg;
            return this;
        }

        public BrowserConfigBuilder setViewPadding(ViewPadding viewPadding) {
            this.viewPadding = viewPadding;
            return this;
        }

        public BrowserConfigBuilder setActionBarConfig(ActionBarConfig actionBarConfig) {
            this.actionBarConfig = actionBarConfig;
            return this;
        }

        public BrowserConfigBuilder setWebViewBackgroundColor(int webViewBackgroundColor) {
            this.webViewBackgroundColor = webViewBackgroundColor;
            return this;
        }

        public BrowserConfigBuilder setStopActionMenuCloseReceiver(boolean stopActionMenuCloseReceiver) {
            this.stopActionMenuCloseReceiver = stopActionMenuCloseReceiver;
            return this;
        }

        /**
         * Replaces the SystemJsEvent that the no-arg constructor installs; passing null leaves the
         * config without a handler.
         */
        public BrowserConfigBuilder setJsEvent(BaseWebBrowserJSEvent jsEvent) {
            this.jsEvent = jsEvent;
            return this;
        }

        public BrowserConfigBuilder setBeforeOpenAction(BaseWebBrowser.BeforeOpenAction beforeOpenAction) {
            this.beforeOpenAction = beforeOpenAction;
            return this;
        }

        public BrowserConfigBuilder setAfterOpenAction(BaseWebBrowser.AfterOpenAction afterOpenAction) {
            this.afterOpenAction = afterOpenAction;
            return this;
        }

        public BrowserConfigBuilder setShouldUseWebViewInnerZoom(boolean shouldUseWebViewInnerZoom) {
            this.shouldUseWebViewInnerZoom = shouldUseWebViewInnerZoom;
            return this;
        }

        public BrowserConfigBuilder setShareActionIconResourceId(int shareActionIconResourceId) {
            this.shareActionIconResourceId = shareActionIconResourceId;
            return this;
        }

        public BrowserConfigBuilder setCloseActionIconResourceId(int closeActionIconResourceId) {
            this.closeActionIconResourceId = closeActionIconResourceId;
            return this;
        }

        public BrowserConfigBuilder setActionActionIconResourceId(int actionActionIconResourceId) {
            this.actionActionIconResourceId = actionActionIconResourceId;
            return this;
        }

        public BrowserConfigBuilder setShareActionTitle(String shareActionTitle) {
            this.shareActionTitle = shareActionTitle;
            return this;
        }

        public BrowserConfigBuilder setCloseActionTitle(String closeActionTitle) {
            this.closeActionTitle = closeActionTitle;
            return this;
        }

        public BrowserConfigBuilder setShareActionMenuTitleResId(int shareActionMenuTitleResId) {
            this.shareActionMenuTitleResId = shareActionMenuTitleResId;
            return this;
        }

        public BrowserConfigBuilder setIsNotifyRegisteredMessage(String isNotifyRegisteredMessage) {
            this.isNotifyRegisteredMessage = isNotifyRegisteredMessage;
            return this;
        }

        public BrowserConfigBuilder setIsNotifyMessageKey(int isNotifyMessageKey) {
            this.isNotifyMessageKey = isNotifyMessageKey;
            return this;
        }

        public BrowserConfigBuilder setIsNotifyMessageValue(int isNotifyMessageValue) {
            this.isNotifyMessageValue = isNotifyMessageValue;
            return this;
        }

        public BrowserConfigBuilder setRemoveNotifyRegisteredMessageKey(int removeNotifyRegisteredMessageKey) {
            this.removeNotifyRegisteredMessageKey = removeNotifyRegisteredMessageKey;
            return this;
        }

        public BrowserConfigBuilder setRemoveNotifyRegisteredMessage(int removeNotifyRegisteredMessage) {
            this.removeNotifyRegisteredMessage = removeNotifyRegisteredMessage;
            return this;
        }

        public BrowserConfigBuilder setMenuGravity(int menuGravity){
            this.menuGravity = menuGravity;
            return this;
        }

        public BrowserConfigBuilder setMenuStyle(int menuStyle){
            this.menuStyle = menuStyle;
            return this;
        }

        public BrowserConfigBuilder setShowProgress(boolean showProgress){
            this.showProgress = showProgress;
            return this;
        }

        public BrowserConfigBuilder setUserWebViewClientShowProgress(boolean userWebViewClientShowProgress) {
            this.userWebViewClientShowProgress = userWebViewClientShowProgress;
            return this;
        }

        public BrowserConfigBuilder setShouldUserStatisticFlag(boolean shouldUserStatisticFlag){
            this.shouldUserStatisticFlag = shouldUserStatisticFlag;
            return this;
        }

        public BrowserConfigBuilder setShouldKeepLastPageScreenShot(boolean shouldKeepLastPageScreenShot){
            this.shouldKeepLastPageScreenShot = shouldKeepLastPageScreenShot;
            return this;
        }

        /**
         * Each call constructs a new BrowserConfig from the builder's current values, and the
         * builder stays usable afterwards.
         */
        public BrowserConfig build() {
            return new BrowserConfig(this);
        }

        public BrowserConfigBuilder setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
            return this;
        }
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    /**
     * 设置是否保持该实例<br/>
     * true 保持 false 不保持（默认）
     * @param keepAlive
     */
    public void setKeepAlive(boolean keepAlive) {
        // Changes the built config in place, unlike the builder setters. Every holder of this
        // instance sees the change, and the next build() call uses it.
        this.keepAlive = keepAlive;
    }
}
