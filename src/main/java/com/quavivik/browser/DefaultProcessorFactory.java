package com.quavivik.browser;

import com.quavivik.browser.processor.BaseHideActionBarDataProcessor;
import com.quavivik.browser.processor.BaseHideLoadingDataProcessor;
import com.quavivik.browser.processor.BaseSetBackgroundNotTransparentDataProcessor;
import com.quavivik.browser.processor.BaseSetBackgroundTransparentDataProcessor;
import com.quavivik.browser.processor.BaseShowActionBarDataProcessor;
import com.quavivik.browser.processor.BaseShowLoadingDataProcessor;
import com.quavivik.browser.processor.UserInfoProcessor;
import com.quavivik.browser.processor.X5HideActionBarDataProcessor;
import com.quavivik.browser.processor.X5HideLoadingDataProcessor;
import com.quavivik.browser.processor.X5HostCheckProcessor;
import com.quavivik.browser.processor.X5SetBackgroundNotTransparentDataProcessor;
import com.quavivik.browser.processor.X5SetBackgroundTransparentDataProcessor;
import com.quavivik.browser.processor.X5ShowActionBarDataProcessor;
import com.quavivik.browser.processor.X5ShowLoadingDataProcessor;
import com.quavivik.jsbridge.action.JsHandler;

/**
 * Supplies the X5 variant of each processor ServiceWebJSEvent asks for. It is the default jsEvent
 * of ExtendedBrowserConfigBuilder and the factory used by X5WebBrowser.open without one.
 */
public class DefaultProcessorFactory extends ServiceWebJSEvent {

    /**
     * Every getter creates a new instance per call, so no processor state is shared between
     * callers.
     */
    @Override
    protected JsHandler getTracetNoProcessor() {
        return new X5HostCheckProcessor();
    }

    @Override
    protected BaseShowActionBarDataProcessor getShowActionBarDataProcessor() {
        return new X5ShowActionBarDataProcessor();
    }

    @Override
    protected BaseHideActionBarDataProcessor getHideActionBarDataProcessor() {
        return new X5HideActionBarDataProcessor();
    }

    @Override
    protected BaseSetBackgroundTransparentDataProcessor getSetBackgroundTransparentDataProcessor() {
        return new X5SetBackgroundTransparentDataProcessor();
    }

    @Override
    protected BaseSetBackgroundNotTransparentDataProcessor getSetBackgroundNotTransparentDataProcessor() {
        return new X5SetBackgroundNotTransparentDataProcessor();
    }

    @Override
    protected BaseHideLoadingDataProcessor getHideLoadingDataProcessor() {
        return new X5HideLoadingDataProcessor();
    }

    @Override
    protected BaseShowLoadingDataProcessor getShowLoadingDataProcessor() {
        return new X5ShowLoadingDataProcessor();
    }

    /**
     * This hook is served by UserInfoProcessor, which has no X5-specific variant here.
     */
    @Override
    protected JsHandler getServiceEnvironmentDataProcessor() {
        return new UserInfoProcessor();
    }
}
