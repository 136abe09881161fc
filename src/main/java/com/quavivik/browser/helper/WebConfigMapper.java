package com.quavivik.browser.helper;

import com.quavivik.browser.BrowserConfig;
import com.quavivik.browser.DefaultProcessorFactory;
import com.quavivik.browser.ExtendedBrowserConfig;

public class WebConfigMapper {

    public static ExtendedBrowserConfig buildConfig(BrowserConfig oldConfig) {
        return null == oldConfig ? null : new ExtendedBrowserConfig.ExtendedBrowserConfigBuilder()
                .setTitleBarMode(oldConfig.getTitleBarMode())
                .setTitleText(oldConfig.getTitleText())
                .setMenuMode(oldConfig.getMenuMode())
                .setToolbarColor(oldConfig.getToolbarColor())
                .setBackButtonIcon(oldConfig.getBackButtonIcon())

                .setCustomizeInfo(oldConfig.getCustomizeInfo())
                .setLifecycleListener(oldConfig.getLifecycleListener())
                .setPageInterceptor(oldConfig.getPageInterceptor())
                .setUrlListener(oldConfig.getUrlListener())

                .setProgressBarColor(oldConfig.getProgressBarColor())
                .setErrorPageUrl(oldConfig.getErrorPageUrl())
                .setLoadingText(oldConfig.getLoadingText())
                .setCachePolicy(oldConfig.getCachePolicy())

                .setHeaderMap(oldConfig.getHeaderMap())
                .setBrowserTitle(oldConfig.getBrowserTitle())
                .setShareTitle(oldConfig.getShareTitle())
                .setShareLink(oldConfig.getShareLink())
                .setShareImage(oldConfig.getShareImage())
                .setRefreshEnabled(oldConfig.getRefreshEnabled())
                .setCloseOnBack(oldConfig.getCloseOnBack())
                .setClearCacheOnExit(oldConfig.getClearCacheOnExit())
                .setAllowJs(oldConfig.getAllowJs())
                .setDownloadListener(oldConfig.getDownloadListener())
                .setCustomUa(oldConfig.getCustomUa())
                .setShareAction(oldConfig.getShareAction())
                .setShareActionAlt(oldConfig.getShareActionAlt())
                .setProcessorFactory(new DefaultProcessorFactory())
                .setGestureEnabled(oldConfig.getGestureEnabled())
                .setInterceptorSetting(oldConfig.getInterceptorSetting())
                .setUserAgentSuffix(oldConfig.getUserAgentSuffix())
                .setRefererUrl(oldConfig.getRefererUrl())
                .setPageConfig(oldConfig.getPageConfig())
                .build();
    }

    public static BrowserConfig extractConfig(ExtendedBrowserConfig config) {
        return null;
    }

}
