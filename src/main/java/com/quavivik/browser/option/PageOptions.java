/*
 * Carries run-time options for opening a page, filled through a nested Builder that writes
 * straight into one PageOptions instance. The Builder makes that instance at construction via the
 * overridable createOptions. Each setter assigns one field and returns the builder for chaining,
 * and build hands back that same instance rather than a copy. Of the fields, only jsEvent has a
 * public getter; the rest are protected and read from within the package or by subclasses.
 */
package com.quavivik.browser.option;

import com.quavivik.browser.BaseWebBrowserJSEvent;
import com.quavivik.browser.X5WebBrowser;

import java.util.Map;

/**
 * 打开页面时的运行参数，由 BrowserConfig / ExtendedBrowserConfig 的 build() 生成
 */
public class PageOptions {
    protected boolean keepAlive;
    protected X5WebBrowser.PageInterceptor pageInterceptor;
    protected X5WebBrowser.UrlOverrideListener urlListener;
    protected String url;
    protected String statusBarBg;
    protected boolean stopActionMenuCloseReceiver;
    protected boolean showWebProgressBarInTitleBar;
    protected boolean showStatusBar;
    protected boolean addDividerInTitleBar;
    protected BaseWebBrowserJSEvent jsEvent;
    protected boolean hideCloseActionMenu;
    protected boolean useWebViewInnerZoom;
    protected Map<String, String> extraParams;

    public BaseWebBrowserJSEvent getJsEvent() {
        return jsEvent;
    }

    public static class Builder {
        /**
         * createOptions runs during the Builder's own field initialization, before a subclass's
         * fields are initialized, so an override must not rely on them; overriding it is how a
         * subclass supplies its own PageOptions type.
         */
        protected PageOptions options = createOptions();

        protected PageOptions createOptions() {
            return new PageOptions();
        }

        /**
         * Each setter writes directly into options; fields that are never set stay false or null.
         */
        public Builder setKeepAlive(boolean keepAlive) { options.keepAlive = keepAlive; return this; }
        public Builder setPageInterceptor(X5WebBrowser.PageInterceptor interceptor) { options.pageInterceptor = interceptor; return this; }
        public Builder setUrlListener(X5WebBrowser.UrlOverrideListener listener) { options.urlListener = listener; return this; }
        public Builder setUrl(String url) { options.url = url; return this; }
        public Builder setStatusBarBg(String statusBarBg) { options.statusBarBg = statusBarBg; return this; }
        public Builder setStopActionMenuCloseReceiver(boolean stop) { options.stopActionMenuCloseReceiver = stop; return this; }
        public Builder setShowWebProgressBarInTitleBar(boolean show) { options.showWebProgressBarInTitleBar = show; return this; }
        public Builder setShowStatusBar(boolean show) { options.showStatusBar = show; return this; }
        public Builder setAddDividerInTitleBar(boolean add) { options.addDividerInTitleBar = add; return this; }
        public Builder setJsEvent(BaseWebBrowserJSEvent jsEvent) { options.jsEvent = jsEvent; return this; }
        public Builder setHideCloseActionMenu(boolean hide) { options.hideCloseActionMenu = hide; return this; }
        public Builder setUseWebViewInnerZoom(boolean use) { options.useWebViewInnerZoom = use; return this; }
        /**
         * Stores the map reference itself, so later changes to the caller's map are visible
         * through the options.
         */
        public Builder setExtraParams(Map<String, String> params) { options.extraParams = params; return this; }

        /**
         * Returns the builder's own instance, so a setter called after build still changes the
         * object already handed out, and calling build twice yields the same object.
         */
        public PageOptions build() {
            return options;
        }
    }
}
