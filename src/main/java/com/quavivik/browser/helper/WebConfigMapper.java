/*
 * Converts a BrowserConfig into an ExtendedBrowserConfig by copying its title, menu style, action
 * bar settings, listeners, page interceptor, extra params and share flag into the builder. Null
 * input gives null. The JS event handling is not copied: each converted config gets a new
 * DefaultProcessorFactory.
 */
package com.quavivik.browser.helper;

import com.quavivik.browser.BrowserConfig;
import com.quavivik.browser.DefaultProcessorFactory;
import com.quavivik.browser.ExtendedBrowserConfig;

public class WebConfigMapper {

    public static ExtendedBrowserConfig buildConfig(BrowserConfig oldConfig) {
        return null == oldConfig ? null : new ExtendedBrowserConfig.ExtendedBrowserConfigBuilder()
                .setTitleBarTitle(oldConfig.getTitleBarTitle())
                .setMenuStyle(oldConfig.getMenuStyle())
                .setActionBarBackgroundColor(oldConfig.getActionBarBackgroundColor())
                .setActionBarConfig(oldConfig.getActionBarConfig())
                .setLifecycleListener(oldConfig.getLifecycleListener())
                .setPageInterceptor(oldConfig.getPageInterceptor())
                .setUrlListener(oldConfig.getUrlListener())
                .setExtraParams(oldConfig.getExtraParams())
                .setShareEnabled(oldConfig.isShareEnabled())
                .setJsEvent(new DefaultProcessorFactory())
                .build();
    }

    public static BrowserConfig extractConfig(ExtendedBrowserConfig config) {
        return null;
    }

}
