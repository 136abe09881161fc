/*
 * Holds the settings for one page opened through X5WebBrowser and converts them into PageOptions.
 * ExtendedBrowserConfigBuilder gathers the values: the lifecycle listener, URL-override listener,
 * page interceptor and keepAlive declared here, plus the many fields inherited from
 * PageConfig.Builder, extra parameters included. build() passes the builder to the private
 * constructor, where PageConfig reads its part and this class copies the rest. X5WebBrowser keeps
 * one instance as its default and derives per-page configs from it when open is called without
 * one. The instance's build() repackages a subset of the settings as PageOptions.
 */
package com.quavivik.browser;

import com.quavivik.browser.base.BaseWebBrowser;
import com.quavivik.browser.option.PageConfig;
import com.quavivik.browser.option.PageOptions;

import java.util.Map;

public class ExtendedBrowserConfig extends PageConfig {
    private BrowserLifecycleListener lifecycleListener;
    private X5WebBrowser.UrlOverrideListener urlListener;
    private X5WebBrowser.PageInterceptor pageInterceptor;
    /**
     * The builder supplies the starting value, and setKeepAlive may change it after construction.
     */
    private boolean keepAlive = false;


    /**
     * super(builder) runs first so that PageConfig takes its own fields from the same builder. The
     * four fields of this class are then copied, with the listener objects copied by reference.
     */
    private ExtendedBrowserConfig(ExtendedBrowserConfigBuilder builder) {
        super(builder);
        this.lifecycleListener = builder.lifecycleListener;
        this.urlListener = builder.urlListener;
        this.pageInterceptor = builder.pageInterceptor;
        this.keepAlive = builder.keepAlive;
    }

    /**
     * Of the three hooks held here, build() forwards the URL listener and the page interceptor
     * into PageOptions. The lifecycle listener is reachable only through this getter.
     */
    public BrowserLifecycleListener getLifecycleListener() {
        return lifecycleListener;
    }

    public X5WebBrowser.UrlOverrideListener getUrlListener() {
        return urlListener;
    }

    public X5WebBrowser.PageInterceptor getPageInterceptor() {
        return pageInterceptor;
    }

    public PageOptions build() {
        // Builds a new PageOptions on every call from the current values. Unlike
        // BrowserConfig.build(), it carries the page interceptor, the URL listener and the extra
        // parameters, and no BrowserManager hooks or direct-load flag. The close-menu value is
        // inverted, so a config that shows the close menu yields setHideCloseActionMenu(false).
        PageOptions config = (PageOptions) new PageOptions.Builder()
                .setKeepAlive(isKeepAlive())
                .setPageInterceptor(getPageInterceptor())
                .setUrlListener(getUrlListener())
                .setUrl(getUrl())
                .setStatusBarBg(getStatusBarBg())
                .setStopActionMenuCloseReceiver(isStopActionMenuCloseReceiver())
                .setShowWebProgressBarInTitleBar(shouldShowWebProgressBarInTitleBar())
                .setShowStatusBar(shouldShowStatusBar())
                .setAddDividerInTitleBar(shouldAddDividerInTitleBar())
                .setJsEvent(getJsEvent())
                .setHideCloseActionMenu(!shouldShowCloseActionMenuInDefaultTitleBar())
                .setUseWebViewInnerZoom(shouldUseWebViewInnerZoom())
                .setExtraParams(getExtraParams()).build();
        return config;
    }

    /**
     * A fluent builder typed by itself through PageConfig.Builder, so every setter returns
     * ExtendedBrowserConfigBuilder and calls chain in any order. The three hook setters and
     * setKeepAlive write fields of this class; every other setter writes a protected field
     * inherited from PageConfig.Builder. A repeated call to the same setter overwrites the earlier
     * value.
     */
    public static class ExtendedBrowserConfigBuilder extends PageConfig.Builder<ExtendedBrowserConfigBuilder> {
        private BrowserLifecycleListener lifecycleListener;
        private X5WebBrowser.UrlOverrideListener urlListener;
        private X5WebBrowser.PageInterceptor pageInterceptor;
        private boolean keepAlive = false;



        /**
         * A new builder starts with a DefaultProcessorFactory as its JS event, so configs built
         * without setJsEvent still get the X5 processors. The config that X5WebBrowser.open builds
         * from the defaults gets its handler this way.
         */
        public ExtendedBrowserConfigBuilder(){
            jsEvent = new DefaultProcessorFactory();
        }

        /**
         * Seeds a builder from an existing config so that a variant can be built. Fields are
         * copied one at a time through getters, extraParams included. A new field in PageConfig or
         * in this class must be added here too, or the copy takes the builder default. No
         * DefaultProcessorFactory is created here; jsEvent comes from the source config.
         */
        public ExtendedBrowserConfigBuilder(ExtendedBrowserConfig config){
            this.lifecycleListener = config.getLifecycleListener();
            this.urlListener = config.getUrlListener();
            this.pageInterceptor = config.getPageInterceptor();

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
            this.extraParams = config.getExtraParams();

            // Copied from the source's current value, which setKeepAlive may have changed after
            // the source was built.
            this.keepAlive = config.isKeepAlive();
        }

        public ExtendedBrowserConfig.ExtendedBrowserConfigBuilder setLifecycleListener(BrowserLifecycleListener lifecycleListener) {
            this.lifecycleListener = lifecycleListener;
            return this;
        }

        /**
         * build() forwards this listener to PageOptions. The default config built in the
         * X5WebBrowser constructor passes that browser's urlOverrideListener here, which is null
         * at that point.
         */
        public ExtendedBrowserConfig.ExtendedBrowserConfigBuilder setUrlListener(X5WebBrowser.UrlOverrideListener listener){
            this.urlListener = listener;
            return this;
        }

        /**
         * build() forwards this interceptor to PageOptions. The X5WebBrowser default config passes
         * its built-in interceptor, which returns false for every WebView.
         */
        public ExtendedBrowserConfig.ExtendedBrowserConfigBuilder setPageInterceptor(X5WebBrowser.PageInterceptor interceptor){
            this.pageInterceptor = interceptor;
            return this;
        }

        /**
         * Stores the map as given, including null, and keeps it by reference rather than copying
         * it here. build() hands it on through getExtraParams().
         */
        public ExtendedBrowserConfigBuilder setExtraParams(Map<String, String> map) {
            this.extraParams = map;
            return this;
        }

        /**
         * The action-bar, share-button and menu setters from here through
         * setActionBarBackgroundColor write inherited fields that build() does not forward to
         * PageOptions.
         */
        public ExtendedBrowserConfigBuilder setShouldExpandActionBar(boolean shouldExpandActionBar) {
            this.shouldExpandActionBar = shouldExpandActionBar;
            return this;
        }

        public ExtendedBrowserConfigBuilder setShouldFloatActionBar(boolean shouldFloatActionBar) {
            this.shouldFloatActionBar = shouldFloatActionBar;
            return this;
        }

        public ExtendedBrowserConfigBuilder setShouldHideActionBarOnScroll(boolean shouldHideActionBarOnScroll) {
            this.shouldHideActionBarOnScroll = shouldHideActionBarOnScroll;
            return this;
        }


        public ExtendedBrowserConfigBuilder setShouldShowOptionMenuInActionBar(boolean shouldShowOptionMenuInActionBar) {
            this.shouldShowOptionMenuInActionBar = shouldShowOptionMenuInActionBar;
            return this;
        }

        public ExtendedBrowserConfigBuilder setShouldShowCloseActionMenu(boolean shouldShowCloseActionMenu) {
            this.shouldShowCloseActionMenu = shouldShowCloseActionMenu;
            return this;
        }

        public ExtendedBrowserConfigBuilder setShareButtonBackgroundImageId(int shareButtonBackgroundImageId) {
            this.shareButtonBackgroundImageId = shareButtonBackgroundImageId;
            return this;
        }

        public ExtendedBrowserConfigBuilder setActionMenuTitlePaddingLeft(int actionMenuTitlePaddingLeft) {
            this.actionMenuTitlePaddingLeft = actionMenuTitlePaddingLeft;
            return this;
        }

        public ExtendedBrowserConfigBuilder setActionMenuTitlePaddingRight(int actionMenuTitlePaddingRight) {
            this.actionMenuTitlePaddingRight = actionMenuTitlePaddingRight;
            return this;
        }

        public ExtendedBrowserConfigBuilder setMenuGravityInScreen(int menuGravityInScreen) {
            this.menuGravityInScreen = menuGravityInScreen;
            return this;
        }

        public ExtendedBrowserConfigBuilder setShareInitialUrl(String shareInitialUrl) {
            this.shareInitialUrl = shareInitialUrl;
            return this;
        }

        public ExtendedBrowserConfigBuilder setUseJavascriptInterface(boolean useJavascriptInterface) {
            this.useJavascriptInterface = useJavascriptInterface;
            return this;
        }

        public ExtendedBrowserConfigBuilder setProcessInBackground(boolean processInBackground) {
            this.processInBackground = processInBackground;
            return this;
        }

        public ExtendedBrowserConfigBuilder setActionBarBackgroundColor(int actionBarBackgroundColor) {
            this.actionBarBackgroundColor = actionBarBackgroundColor;
            return this;
        }

        public ExtendedBrowserConfigBuilder setShouldWrapInTitleBar(boolean shouldWrapInTitleBar){
            this.shouldWrapInTitleBar = shouldWrapInTitleBar;
            return this;
        }

        /**
         * build() forwards this progress-bar flag into PageOptions. It also forwards the
         * status-bar, divider, URL, status-bar background, stop-receiver, JS event, inner-zoom and
         * close-menu values.
         */
        public ExtendedBrowserConfigBuilder setShouldShowWebProgressBarInTitleBar(boolean shouldShowWebProgressBarInTitleBar) {
            this.shouldShowWebProgressBarInTitleBar = shouldShowWebProgressBarInTitleBar;
            return this;
        }

        /**
         * Stored as a show flag; build() negates it into the options' hide flag.
         */
        public ExtendedBrowserConfigBuilder setShouldShowCloseActionMenuInDefaultTitleBar(boolean shouldShowCloseActionMenuInDefaultTitleBar){
            this.shouldShowCloseActionMenuInDefaultTitleBar = shouldShowCloseActionMenuInDefaultTitleBar;
            return this;
        }

        public ExtendedBrowserConfigBuilder setTitleBarTitle(String titleBarTitle) {
            this.titleBarTitle = titleBarTitle;
            return this;
        }

        public ExtendedBrowserConfigBuilder setShouldShowStatusBar(boolean shouldShowStatusBar){
            this.shouldShowStatusBar = shouldShowStatusBar;
            return this;
        }

        public ExtendedBrowserConfigBuilder setUseViewPadding(boolean useViewPadding) {
            this.useViewPadding = useViewPadding;
            return this;
        }

        public ExtendedBrowserConfigBuilder setShouldAddDividerInTitleBar(boolean shouldAddDividerInTitleBar) {
            this.shouldAddDividerInTitleBar = shouldAddDividerInTitleBar;
            return this;
        }

        /**
         * When X5WebBrowser.open builds the config itself, it sets this value from its url
         * argument. A caller-supplied config keeps the URL it was built with, while open still
         * passes its own url to X5JSWebViewActivity.start alongside the config.
         */
        public ExtendedBrowserConfigBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ExtendedBrowserConfigBuilder setStatusBarBg(String statusBarBg) {
            this.statusBarBg = statusBarBg;
            return this;
        }

        /**
         * X5WebBrowser.init copies the default config's view padding into the browser's
         * viewPadding field, so the value set on the default config becomes the browser-wide
         * padding.
         */
        public ExtendedBrowserConfigBuilder setViewPadding(ViewPadding viewPadding) {
            this.viewPadding = viewPadding;
            return this;
        }

        public ExtendedBrowserConfigBuilder setActionBarConfig(ActionBarConfig actionBarConfig) {
            this.actionBarConfig = actionBarConfig;
            return this;
        }

        public ExtendedBrowserConfigBuilder setWebViewBackgroundColor(int webViewBackgroundColor) {
            this.webViewBackgroundColor = webViewBackgroundColor;
            return this;
        }

        public ExtendedBrowserConfigBuilder setStopActionMenuCloseReceiver(boolean stopActionMenuCloseReceiver) {
            this.stopActionMenuCloseReceiver = stopActionMenuCloseReceiver;
            return this;
        }

        /**
         * Replaces the DefaultProcessorFactory that the no-arg constructor installs; passing null
         * leaves the config without a handler.
         */
        public ExtendedBrowserConfigBuilder setJsEvent(BaseWebBrowserJSEvent jsEvent) {
            this.jsEvent = jsEvent;
            return this;
        }

        public ExtendedBrowserConfigBuilder setBeforeOpenAction(BaseWebBrowser.BeforeOpenAction beforeOpenAction) {
            this.beforeOpenAction = beforeOpenAction;
            return this;
        }

        public ExtendedBrowserConfigBuilder setAfterOpenAction(BaseWebBrowser.AfterOpenAction afterOpenAction) {
            this.afterOpenAction = afterOpenAction;
            return this;
        }

        public ExtendedBrowserConfigBuilder setShouldUseWebViewInnerZoom(boolean shouldUseWebViewInnerZoom) {
            this.shouldUseWebViewInnerZoom = shouldUseWebViewInnerZoom;
            return this;
        }

        public ExtendedBrowserConfigBuilder setShareActionIconResourceId(int shareActionIconResourceId) {
            this.shareActionIconResourceId = shareActionIconResourceId;
            return this;
        }

        public ExtendedBrowserConfigBuilder setCloseActionIconResourceId(int closeActionIconResourceId) {
            this.closeActionIconResourceId = closeActionIconResourceId;
            return this;
        }

        public ExtendedBrowserConfigBuilder setActionActionIconResourceId(int actionActionIconResourceId) {
            this.actionActionIconResourceId = actionActionIconResourceId;
            return this;
        }

        public ExtendedBrowserConfigBuilder setShareActionTitle(String shareActionTitle) {
            this.shareActionTitle = shareActionTitle;
            return this;
        }

        public ExtendedBrowserConfigBuilder setCloseActionTitle(String closeActionTitle) {
            this.closeActionTitle = closeActionTitle;
            return this;
        }

        public ExtendedBrowserConfigBuilder setShareActionMenuTitleResId(int shareActionMenuTitleResId) {
            this.shareActionMenuTitleResId = shareActionMenuTitleResId;
            return this;
        }

        public ExtendedBrowserConfigBuilder setIsNotifyRegisteredMessage(String isNotifyRegisteredMessage) {
            this.isNotifyRegisteredMessage = isNotifyRegisteredMessage;
            return this;
        }

        public ExtendedBrowserConfigBuilder setIsNotifyMessageKey(int isNotifyMessageKey) {
            this.isNotifyMessageKey = isNotifyMessageKey;
            return this;
        }

        public ExtendedBrowserConfigBuilder setIsNotifyMessageValue(int isNotifyMessageValue) {
            this.isNotifyMessageValue = isNotifyMessageValue;
            return this;
        }

        public ExtendedBrowserConfigBuilder setRemoveNotifyRegisteredMessageKey(int removeNotifyRegisteredMessageKey) {
            this.removeNotifyRegisteredMessageKey = removeNotifyRegisteredMessageKey;
            return this;
        }

        public ExtendedBrowserConfigBuilder setRemoveNotifyRegisteredMessage(int removeNotifyRegisteredMessage) {
            this.removeNotifyRegisteredMessage = removeNotifyRegisteredMessage;
            return this;
        }

        public ExtendedBrowserConfigBuilder setMenuGravity(int menuGravity){
            this.menuGravity = menuGravity;
            return this;
        }

        public ExtendedBrowserConfigBuilder setMenuStyle(int menuStyle){
            this.menuStyle = menuStyle;
            return this;
        }

        public ExtendedBrowserConfigBuilder setShowProgress(boolean showProgress){
            this.showProgress = showProgress;
            return this;
        }

        public ExtendedBrowserConfigBuilder setUserWebViewClientShowProgress(boolean userWebViewClientShowProgress) {
            this.userWebViewClientShowProgress = userWebViewClientShowProgress;
            return this;
        }

        public ExtendedBrowserConfigBuilder setShouldUserStatisticFlag(boolean shouldUserStatisticFlag){
            this.shouldUserStatisticFlag = shouldUserStatisticFlag;
            return this;
        }

        public ExtendedBrowserConfigBuilder setShouldKeepLastPageScreenShot(boolean shouldKeepLastPageScreenShot){
            this.shouldKeepLastPageScreenShot = shouldKeepLastPageScreenShot;
            return this;
        }

        /**
         * Each call constructs a new ExtendedBrowserConfig from the builder's current values, and
         * the builder stays usable afterwards.
         */
        public ExtendedBrowserConfig build() {
            return new ExtendedBrowserConfig(this);
        }

        public ExtendedBrowserConfig.ExtendedBrowserConfigBuilder setKeepAlive(boolean keepAlive) {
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
        // Changes the built config in place. Every holder of this instance sees the change, and
        // the next build() call carries the new value into PageOptions.
        this.keepAlive = keepAlive;
    }
}
