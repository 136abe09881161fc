/*
 * Holds the settings a web page is opened with, as a snapshot copied field by field from a
 * self-typed Builder. A subclass builder extends Builder<B> so chained setters keep returning its
 * own type, then hands itself to the protected constructor, which reads each builder value once.
 * Later builder changes are not seen, except through the shared extraParams map. Apart from
 * setShowActionBar, the public methods only read fields. One block of interface fields is never
 * assigned by the constructor and keeps its initializer values unless a subclass writes them.
 */
package com.quavivik.browser.option;

import android.content.pm.ActivityInfo;

import com.quavivik.browser.ActionBarConfig;
import com.quavivik.browser.BaseWebBrowserJSEvent;
import com.quavivik.browser.ViewPadding;
import com.quavivik.browser.base.BaseWebBrowser;
import com.quavivik.browser.callback.ShareDelegate;
import com.quavivik.browserkit.R;

import java.util.Map;

/**
 * 页面配置：BrowserConfig / ExtendedBrowserConfig 共用的字段，由 Builder 一次性读入
 */
public class PageConfig {
    /**
     * Each field in this block mirrors a Builder field of the same name and is assigned once in
     * the constructor. Builder offers no setters for these, so they stay false, 0 or null unless a
     * subclass builder assigns them.
     */
    protected boolean shouldWrapInTitleBar;
    protected boolean shouldShowCloseActionMenuInDefaultTitleBar;
    protected boolean shouldShowWebProgressBarInTitleBar;
    protected String titleBarTitle;
    protected boolean shouldShowStatusBar;
    protected boolean useViewPadding;
    protected boolean shouldAddDividerInTitleBar;
    protected String url;
    protected String statusBarBg;
    protected ViewPadding viewPadding;
    protected ActionBarConfig actionBarConfig;
    protected int webViewBackgroundColor;
    protected boolean stopActionMenuCloseReceiver;
    protected BaseWebBrowser.BeforeOpenAction beforeOpenAction;
    protected BaseWebBrowser.AfterOpenAction afterOpenAction;
    protected BaseWebBrowserJSEvent jsEvent;
    protected boolean shouldUseWebViewInnerZoom;
    /**
     * Resource ids; 0 when never assigned, which Android treats as no resource.
     */
    protected int shareActionIconResourceId;
    protected int closeActionIconResourceId;
    protected int actionActionIconResourceId;
    protected String shareActionTitle;
    protected String closeActionTitle;
    protected int shareActionMenuTitleResId;
    protected String isNotifyRegisteredMessage;
    protected int isNotifyMessageKey;
    protected int isNotifyMessageValue;
    protected int removeNotifyRegisteredMessage;
    protected int removeNotifyRegisteredMessageKey;
    protected int menuGravity;
    protected int menuStyle;
    protected boolean showProgress;
    protected boolean userWebViewClientShowProgress;
    protected boolean useJavascriptInterface;
    protected int actionBarBackgroundColor;
    protected boolean processInBackground;
    protected boolean shouldUserStatisticFlag;
    protected boolean shouldKeepLastPageScreenShot;
    /**
     * Holds the builder's map reference rather than a copy, so entries added to that map after
     * construction show up here too; null if never assigned.
     */
    protected Map<String, String> extraParams;

    // 页面开关（Builder 的 set*Visible / set*Enabled）
    protected boolean showActionBar;
    /**
     * This block takes the Builder's set* defaults: action bar, share, progress bar, JavaScript,
     * cache, DOM storage, hardware acceleration and title bar start true, and the rest start
     * false.
     */
    protected boolean shareEnabled;
    protected boolean showProgressBar;
    protected boolean fullscreen;
    protected boolean supportZoom;
    protected boolean javaScriptEnabled;
    protected boolean cacheEnabled;
    protected boolean domStorageEnabled;
    protected boolean swipeBackEnabled;
    protected boolean hardwareAccelerated;
    protected boolean showTitleBar;
    protected boolean offlineMode;
    protected boolean allowFileAccess;

    // 界面参数，Builder 默认值
    protected boolean translucent;
    /**
     * Along with translucent above, the constructor assigns nothing in this block except
     * statusBarColor. The others keep the values written here (false, 0, null, UNSPECIFIED or -1)
     * unless a subclass sets them.
     */
    protected int titleBarMode;
    protected boolean backButtonCloses;
    /**
     * SCREEN_ORIENTATION_UNSPECIFIED leaves the choice of orientation to the system.
     */
    protected int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    protected int orientationMode;
    /**
     * Stays -1 unless a subclass assigns it, and -1 is not a valid resource id, so it cannot be
     * mistaken for a real animation.
     */
    protected int enterAnimation = -1;
    protected int exitAnimation = -1;
    protected String defaultUrl;
    protected String shareTitle;
    /**
     * Unlike its neighbours, this one is copied from the builder; it is 0, which is fully
     * transparent as an ARGB color, unless setStatusBarColor is called.
     */
    protected int statusBarColor;
    protected String appTitle;
    protected String schemeActivityClassName;

    // 加载/失败浮层
    protected boolean loadingEnabled;
    /**
     * Loading and failure overlay values copied from the builder: text and image fields hold
     * resource ids, color fields hold ARGB ints, and size fields hold floats.
     */
    protected boolean transparentBackground;
    protected boolean showRetryIcon;
    protected int retryButtonText;
    protected int retryButtonBackground;
    protected int retryButtonTextColor;
    protected float retryButtonTextSize;
    protected int failText;
    protected int failTextColor;
    protected float failTextSize;
    protected int failImage;
    protected int loadingImage;
    protected int loadingText;
    protected int loadingTextColor;
    protected float loadingTextSize;

    /**
     * A one-time copy, so the builder must be fully configured before this runs; later primitive
     * or string changes on the builder are not seen. A null builder throws NullPointerException on
     * the first read.
     */
    protected PageConfig(Builder builder) {
        shouldWrapInTitleBar = builder.shouldWrapInTitleBar;
        shouldShowCloseActionMenuInDefaultTitleBar = builder.shouldShowCloseActionMenuInDefaultTitleBar;
        shouldShowWebProgressBarInTitleBar = builder.shouldShowWebProgressBarInTitleBar;
        titleBarTitle = builder.titleBarTitle;
        shouldShowStatusBar = builder.shouldShowStatusBar;
        useViewPadding = builder.useViewPadding;
        shouldAddDividerInTitleBar = builder.shouldAddDividerInTitleBar;
        url = builder.url;
        statusBarBg = builder.statusBarBg;
        viewPadding = builder.viewPadding;
        actionBarConfig = builder.actionBarConfig;
        webViewBackgroundColor = builder.webViewBackgroundColor;
        stopActionMenuCloseReceiver = builder.stopActionMenuCloseReceiver;
        beforeOpenAction = builder.beforeOpenAction;
        afterOpenAction = builder.afterOpenAction;
        jsEvent = builder.jsEvent;
        shouldUseWebViewInnerZoom = builder.shouldUseWebViewInnerZoom;
        shareActionIconResourceId = builder.shareActionIconResourceId;
        closeActionIconResourceId = builder.closeActionIconResourceId;
        actionActionIconResourceId = builder.actionActionIconResourceId;
        shareActionTitle = builder.shareActionTitle;
        closeActionTitle = builder.closeActionTitle;
        shareActionMenuTitleResId = builder.shareActionMenuTitleResId;
        isNotifyRegisteredMessage = builder.isNotifyRegisteredMessage;
        isNotifyMessageKey = builder.isNotifyMessageKey;
        isNotifyMessageValue = builder.isNotifyMessageValue;
        removeNotifyRegisteredMessage = builder.removeNotifyRegisteredMessage;
        removeNotifyRegisteredMessageKey = builder.removeNotifyRegisteredMessageKey;
        menuGravity = builder.menuGravity;
        menuStyle = builder.menuStyle;
        showProgress = builder.showProgress;
        userWebViewClientShowProgress = builder.userWebViewClientShowProgress;
        useJavascriptInterface = builder.useJavascriptInterface;
        actionBarBackgroundColor = builder.actionBarBackgroundColor;
        processInBackground = builder.processInBackground;
        shouldUserStatisticFlag = builder.shouldUserStatisticFlag;
        shouldKeepLastPageScreenShot = builder.shouldKeepLastPageScreenShot;
        // A reference assignment, so this config and the builder share one map object.
        extraParams = builder.extraParams;
        // From here on, the values come from the set* methods and their defaults rather than from
        // the setter-less block above.
        showActionBar = builder.showActionBar;
        shareEnabled = builder.shareEnabled;
        showProgressBar = builder.showProgressBar;
        fullscreen = builder.fullscreen;
        supportZoom = builder.supportZoom;
        javaScriptEnabled = builder.javaScriptEnabled;
        cacheEnabled = builder.cacheEnabled;
        domStorageEnabled = builder.domStorageEnabled;
        swipeBackEnabled = builder.swipeBackEnabled;
        hardwareAccelerated = builder.hardwareAccelerated;
        showTitleBar = builder.showTitleBar;
        offlineMode = builder.offlineMode;
        allowFileAccess = builder.allowFileAccess;
        statusBarColor = builder.statusBarColor;
        // Overlay values arrive with the Builder defaults unless a subclass builder changed them,
        // since Builder has no setters for them.
        loadingEnabled = builder.loadingEnabled;
        transparentBackground = builder.transparentBackground;
        showRetryIcon = builder.showRetryIcon;
        retryButtonText = builder.retryButtonText;
        retryButtonBackground = builder.retryButtonBackground;
        retryButtonTextColor = builder.retryButtonTextColor;
        retryButtonTextSize = builder.retryButtonTextSize;
        failText = builder.failText;
        failTextColor = builder.failTextColor;
        failTextSize = builder.failTextSize;
        failImage = builder.failImage;
        loadingImage = builder.loadingImage;
        loadingText = builder.loadingText;
        loadingTextColor = builder.loadingTextColor;
        loadingTextSize = builder.loadingTextSize;
    }

    /**
     * Each accessor returns the value captured in the constructor, unless setShowActionBar or a
     * subclass has changed the field since.
     */
    public boolean shouldWrapInTitleBar() { return shouldWrapInTitleBar; }
    public boolean shouldShowCloseActionMenuInDefaultTitleBar() { return shouldShowCloseActionMenuInDefaultTitleBar; }
    public boolean shouldShowWebProgressBarInTitleBar() { return shouldShowWebProgressBarInTitleBar; }
    public String getTitleBarTitle() { return titleBarTitle; }
    public boolean shouldShowStatusBar() { return shouldShowStatusBar; }
    public boolean isUseViewPadding() { return useViewPadding; }
    public boolean shouldAddDividerInTitleBar() { return shouldAddDividerInTitleBar; }
    public String getUrl() { return url; }
    public String getStatusBarBg() { return statusBarBg; }
    public ViewPadding getViewPadding() { return viewPadding; }
    public ActionBarConfig getActionBarConfig() { return actionBarConfig; }
    public int getWebViewBackgroundColor() { return webViewBackgroundColor; }
    public boolean isStopActionMenuCloseReceiver() { return stopActionMenuCloseReceiver; }
    public BaseWebBrowser.BeforeOpenAction getBeforeOpenAction() { return beforeOpenAction; }
    public BaseWebBrowser.AfterOpenAction getAfterOpenAction() { return afterOpenAction; }
    public BaseWebBrowserJSEvent getJsEvent() { return jsEvent; }
    public boolean shouldUseWebViewInnerZoom() { return shouldUseWebViewInnerZoom; }
    public int getShareActionIconResourceId() { return shareActionIconResourceId; }
    public int getCloseActionIconResourceId() { return closeActionIconResourceId; }
    public int getActionActionIconResourceId() { return actionActionIconResourceId; }
    public String getShareActionTitle() { return shareActionTitle; }
    public String getCloseActionTitle() { return closeActionTitle; }
    public int getShareActionMenuTitleResId() { return shareActionMenuTitleResId; }
    public String getIsNotifyRegisteredMessage() { return isNotifyRegisteredMessage; }
    public int getIsNotifyMessageKey() { return isNotifyMessageKey; }
    public int getIsNotifyMessageValue() { return isNotifyMessageValue; }
    public int getRemoveNotifyRegisteredMessage() { return removeNotifyRegisteredMessage; }
    public int getRemoveNotifyRegisteredMessageKey() { return removeNotifyRegisteredMessageKey; }
    public int getMenuGravity() { return menuGravity; }
    public int getMenuStyle() { return menuStyle; }
    public boolean isShowProgress() { return showProgress; }
    public boolean isUserWebViewClientShowProgress() { return userWebViewClientShowProgress; }
    public boolean isUseJavascriptInterface() { return useJavascriptInterface; }
    public int getActionBarBackgroundColor() { return actionBarBackgroundColor; }
    public boolean isProcessInBackground() { return processInBackground; }
    public boolean shouldUserStatisticFlag() { return shouldUserStatisticFlag; }
    public boolean shouldKeepLastPageScreenShot() { return shouldKeepLastPageScreenShot; }
    /**
     * Returns the live map reference, so callers' changes affect both this config and the
     * builder's map.
     */
    public Map<String, String> getExtraParams() { return extraParams; }

    public boolean isShowActionBar() { return showActionBar; }
    /**
     * Lets action bar visibility change after construction, so isShowActionBar can differ from the
     * value the builder held.
     */
    public void setShowActionBar(boolean showActionBar) { this.showActionBar = showActionBar; }
    public boolean isShareEnabled() { return shareEnabled; }
    public boolean isShowProgressBar() { return showProgressBar; }
    public boolean isFullscreen() { return fullscreen; }
    public boolean isSupportZoom() { return supportZoom; }
    public boolean isJavaScriptEnabled() { return javaScriptEnabled; }
    public boolean isCacheEnabled() { return cacheEnabled; }
    public boolean isDomStorageEnabled() { return domStorageEnabled; }
    public boolean isHardwareAccelerated() { return hardwareAccelerated; }
    public boolean isShowTitleBar() { return showTitleBar; }
    public boolean isOfflineMode() { return offlineMode; }
    public boolean isAllowFileAccess() { return allowFileAccess; }
    /** 页面未单独接管分享，使用 BrowserManager 的设置 */
    public ShareDelegate.ShareFunction getShareFunction() { return null; }
    /**
     * Returns null here as well; a subclass can override it.
     */
    public ShareDelegate.ShareFunctionAlt getShareFunctionAlt() { return null; }
    /** 返回键不交给页面的 onBackPressed 处理 */
    public boolean isBackPressedHandledByJs() { return false; }

    public boolean isTranslucent() { return translucent; }
    public int getTitleBarMode() { return titleBarMode; }
    public boolean isBackButtonCloses() { return backButtonCloses; }
    /**
     * SCREEN_ORIENTATION_UNSPECIFIED unless a subclass assigned the field, since the constructor
     * leaves it alone.
     */
    public int getScreenOrientation() { return screenOrientation; }
    public int getOrientationMode() { return orientationMode; }
    /**
     * -1 unless a subclass assigned a value; the same holds for getExitAnimation.
     */
    public int getEnterAnimation() { return enterAnimation; }
    public int getExitAnimation() { return exitAnimation; }
    /**
     * null unless a subclass assigns it, and separate from getUrl, which comes from the builder.
     */
    public String getDefaultUrl() { return defaultUrl; }
    public String getShareTitle() { return shareTitle; }
    public int getStatusBarColor() { return statusBarColor; }
    public String getAppTitle() { return appTitle; }
    public String getSchemeActivityClassName() { return schemeActivityClassName; }

    public boolean isLoadingEnabled() { return loadingEnabled; }
    public boolean isTransparentBackground() { return transparentBackground; }
    public boolean isShowRetryIcon() { return showRetryIcon; }
    /**
     * Returns a string resource id, not the text itself; it defaults to R.string.retry_text and
     * must be resolved through Resources.
     */
    public int getRetryButtonText() { return retryButtonText; }
    public int getRetryButtonBackground() { return retryButtonBackground; }
    public int getRetryButtonTextColor() { return retryButtonTextColor; }
    /**
     * The defaults are 15 for the retry button and 14 for the fail and loading texts; no unit is
     * attached to these floats in this class.
     */
    public float getRetryButtonTextSize() { return retryButtonTextSize; }
    public int getFailText() { return failText; }
    public int getFailTextColor() { return failTextColor; }
    public float getFailTextSize() { return failTextSize; }
    /**
     * Drawable resource ids: fail_icon for failure and loading_icon for loading, unless a subclass
     * builder changes them.
     */
    public int getFailImage() { return failImage; }
    public int getLoadingImage() { return loadingImage; }
    public int getLoadingText() { return loadingText; }
    public int getLoadingTextColor() { return loadingTextColor; }
    public float getLoadingTextSize() { return loadingTextSize; }

    /**
     * 子类 Builder 以自身类型 B 继承，使链式调用的返回值仍是子类 Builder
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<B>> {
        /**
         * Builder has no setter for anything in this block. A subclass builder assigns these
         * protected fields directly, and the PageConfig constructor copies each one.
         */
        protected boolean shouldWrapInTitleBar;
        protected boolean shouldShowCloseActionMenuInDefaultTitleBar;
        protected boolean shouldShowWebProgressBarInTitleBar;
        protected String titleBarTitle;
        protected boolean shouldShowStatusBar;
        protected boolean useViewPadding;
        protected boolean shouldAddDividerInTitleBar;
        protected String url;
        protected String statusBarBg;
        protected ViewPadding viewPadding;
        protected ActionBarConfig actionBarConfig;
        protected int webViewBackgroundColor;
        protected boolean stopActionMenuCloseReceiver;
        protected BaseWebBrowser.BeforeOpenAction beforeOpenAction;
        protected BaseWebBrowser.AfterOpenAction afterOpenAction;
        protected BaseWebBrowserJSEvent jsEvent;
        protected boolean shouldUseWebViewInnerZoom;
        protected int shareActionIconResourceId;
        protected int closeActionIconResourceId;
        protected int actionActionIconResourceId;
        protected String shareActionTitle;
        protected String closeActionTitle;
        protected int shareActionMenuTitleResId;
        protected String isNotifyRegisteredMessage;
        protected int isNotifyMessageKey;
        protected int isNotifyMessageValue;
        protected int removeNotifyRegisteredMessage;
        protected int removeNotifyRegisteredMessageKey;
        protected int menuGravity;
        protected int menuStyle;
        protected boolean showProgress;
        protected boolean userWebViewClientShowProgress;
        protected boolean useJavascriptInterface;
        protected int actionBarBackgroundColor;
        protected boolean processInBackground;
        protected boolean shouldUserStatisticFlag;
        protected boolean shouldKeepLastPageScreenShot;
        /**
         * null until a subclass builder assigns a map, and the config then shares that same map.
         */
        protected Map<String, String> extraParams;

        /**
         * These eleven fields are not read by the PageConfig constructor, so only code that reads
         * the builder itself sees them.
         */
        protected boolean shouldExpandActionBar;
        protected boolean shouldFloatActionBar;
        protected boolean shouldHideActionBarOnScroll;
        protected boolean shouldShowOptionMenuInActionBar;
        protected boolean shouldShowCloseActionMenu;
        protected int shareButtonBackgroundImageId;
        protected int actionMenuTitlePaddingLeft;
        protected int actionMenuTitlePaddingRight;
        protected int menuGravityInScreen;
        protected String shareInitialUrl;
        protected String hideNodeWithUAContain;

        /**
         * Defaults for the set* toggles below; a builder whose setters are never called yields
         * exactly these values in the config.
         */
        protected boolean showActionBar = true;
        protected boolean shareEnabled = true;
        protected boolean showProgressBar = true;
        protected boolean fullscreen;
        protected boolean supportZoom;
        protected boolean javaScriptEnabled = true;
        protected boolean cacheEnabled = true;
        protected boolean domStorageEnabled = true;
        protected boolean swipeBackEnabled;
        protected boolean hardwareAccelerated = true;
        protected boolean showTitleBar = true;
        protected boolean offlineMode;
        protected boolean allowFileAccess;
        protected int statusBarColor;

        /**
         * Overlay defaults: texts and images are resource ids from this library's R, and colors
         * are ARGB, so 0xFFFFFFFF is opaque white and 0xFF999999 is an opaque mid gray.
         */
        protected boolean loadingEnabled = true;
        protected boolean transparentBackground;
        protected boolean showRetryIcon = true;
        protected int retryButtonText = R.string.retry_text;
        protected int retryButtonBackground = R.drawable.retry_button_background;
        protected int retryButtonTextColor = 0xFFFFFFFF;
        protected float retryButtonTextSize = 15;
        protected int failText = R.string.error_message_text;
        protected int failTextColor = 0xFF999999;
        protected float failTextSize = 14;
        protected int failImage = R.drawable.fail_icon;
        protected int loadingImage = R.drawable.loading_icon;
        protected int loadingText = R.string.loading_text;
        protected int loadingTextColor = 0xFF999999;
        protected float loadingTextSize = 14;
        /**
         * These five have setters, but the PageConfig constructor does not copy them, so only the
         * builder holds them; moreMenuVisible starts true and the rest start false or 0.
         */
        protected boolean moreMenuVisible = true;
        protected boolean translucentStatusBar;
        protected boolean statusBarDarkMode;
        protected int navigationBarColor;
        protected boolean navigationBarDarkMode;

        /**
         * Each setter stores one value and returns this cast to B, so a chain such as
         * setShareEnabled(false).setFullScreen(true) keeps the subclass type. The cast is
         * unchecked, so a subclass declared with a B other than itself can fail with
         * ClassCastException where the result is used.
         */
        public B setActionBarVisible(boolean visible) { showActionBar = visible; return (B) this; }
        public B setShareEnabled(boolean enabled) { shareEnabled = enabled; return (B) this; }
        public B setProgressBarVisible(boolean visible) { showProgressBar = visible; return (B) this; }
        public B setFullScreen(boolean fullScreen) { fullscreen = fullScreen; return (B) this; }
        public B setSupportZoom(boolean enabled) { supportZoom = enabled; return (B) this; }
        public B setJavaScriptEnabled(boolean enabled) { javaScriptEnabled = enabled; return (B) this; }
        public B setCacheEnabled(boolean enabled) { cacheEnabled = enabled; return (B) this; }
        public B setDomStorageEnabled(boolean enabled) { domStorageEnabled = enabled; return (B) this; }
        public B setSwipeBackEnabled(boolean enabled) { swipeBackEnabled = enabled; return (B) this; }
        public B setHardwareAccelerated(boolean enabled) { hardwareAccelerated = enabled; return (B) this; }
        public B setTitleVisible(boolean visible) { showTitleBar = visible; return (B) this; }
        public B setOfflineEnabled(boolean enabled) { offlineMode = enabled; return (B) this; }
        public B setAllowFileAccess(boolean enabled) { allowFileAccess = enabled; return (B) this; }
        public B setStatusBarColor(int color) { statusBarColor = color; return (B) this; }
        public B setMoreMenuVisible(boolean visible) { moreMenuVisible = visible; return (B) this; }
        public B setTranslucentStatusBar(boolean translucent) { translucentStatusBar = translucent; return (B) this; }
        public B setStatusBarDarkMode(boolean darkMode) { statusBarDarkMode = darkMode; return (B) this; }
        public B setNavigationBarColor(int color) { navigationBarColor = color; return (B) this; }
        public B setNavigationBarDarkMode(boolean darkMode) { navigationBarDarkMode = darkMode; return (B) this; }
    }
}
