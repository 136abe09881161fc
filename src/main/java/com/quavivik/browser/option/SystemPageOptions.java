/*
 * Holds the settings for one system-kernel page on top of PageOptions: a back handler, a URL
 * interceptor and a direct-load flag. The nested Builder overrides createOptions to return a
 * SystemPageOptions. Its own setters cast the builder's options object to that type and fill these
 * fields, and each setter returns the builder so calls can be chained.
 */
package com.quavivik.browser.option;

import com.quavivik.browser.BrowserManager;

/**
 * 系统内核页面的运行参数：另带返回处理和链接拦截，由 BrowserConfig.build() 生成
 */
public class SystemPageOptions extends PageOptions {
    protected BrowserManager.BackHandler pageListener;
    protected BrowserManager.UrlInterceptor clientListener;
    protected boolean directLoad;

    public BrowserManager.BackHandler getPageListener() {
        return pageListener;
    }

    public BrowserManager.UrlInterceptor getClientListener() {
        return clientListener;
    }

    /** 不经账号 cookie 同步直接加载 */
    public boolean isDirectLoad() {
        return directLoad;
    }

    /** 离线包页面：没有网络也加载 */
    public boolean isOfflineAllowed() {
        // Reads the same directLoad field as isDirectLoad, so the two answers always match.
        return directLoad;
    }

    /** 返回键交给页面的 onBackPressed 处理 */
    public boolean isJsHandlesBack() {
        // Always false: no field or builder setter changes this answer.
        return false;
    }

    public static class Builder extends PageOptions.Builder {
        @Override
        protected PageOptions createOptions() {
            return new SystemPageOptions();
        }

        /**
         * Overridden only to narrow the return type to this Builder, so a chain can go on to
         * setPageListener and the other setters declared here.
         */
        @Override
        public Builder setKeepAlive(boolean keepAlive) {
            super.setKeepAlive(keepAlive);
            return this;
        }

        /**
         * The cast in this setter and the next two throws ClassCastException if the builder's
         * options object is not a SystemPageOptions.
         */
        public Builder setPageListener(BrowserManager.BackHandler pageListener) {
            ((SystemPageOptions) options).pageListener = pageListener;
            return this;
        }

        public Builder setClientListener(BrowserManager.UrlInterceptor clientListener) {
            ((SystemPageOptions) options).clientListener = clientListener;
            return this;
        }

        public Builder setDirectLoad(boolean directLoad) {
            ((SystemPageOptions) options).directLoad = directLoad;
            return this;
        }
    }
}
