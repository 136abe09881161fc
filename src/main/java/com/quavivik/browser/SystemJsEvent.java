package com.quavivik.browser;

import com.quavivik.browser.processor.BaseHideActionBarProcessor;
import com.quavivik.browser.processor.BaseHideLoadingProcessor;
import com.quavivik.browser.processor.BaseOpaqueBackgroundProcessor;
import com.quavivik.browser.processor.BaseShowActionBarProcessor;
import com.quavivik.browser.processor.BaseShowLoadingProcessor;
import com.quavivik.browser.processor.BaseTransparentBackgroundProcessor;
import com.quavivik.browser.processor.DisableWebSettingProcessor;
import com.quavivik.browser.processor.EnableWebFeatureProcessor;
import com.quavivik.browser.processor.EnableWebSettingProcessor;
import com.quavivik.browser.processor.EnableWebViewFeatureProcessor;
import com.quavivik.browser.processor.HNFPProcessor;
import com.quavivik.browser.processor.HJWebViewOffProcessor;
import com.quavivik.browser.processor.HideActionBarProcessor;
import com.quavivik.browser.processor.UserInfoProcessor2;
import com.quavivik.jsbridge.action.JsHandler;

/**
 * The event type required by the system kernel; WebLauncher substitutes a new one when given
 * anything else. Each override below returns a new processor on every call, so handlers share no
 * state between calls.
 */
public class SystemJsEvent extends ServiceWebJSEvent {
    @Override
    protected JsHandler getTracetNoProcessor() {
        return new HNFPProcessor();
    }

    @Override
    protected BaseShowActionBarProcessor getShowActionBarDataProcessor() {
        // The return type only requires a BaseShowActionBarProcessor, so any subclass can be
        // supplied here.
        return new EnableWebFeatureProcessor();
    }

    @Override
    protected BaseHideActionBarProcessor getHideActionBarDataProcessor() {
        return new HideActionBarProcessor();
    }

    @Override
    protected BaseTransparentBackgroundProcessor getSetBackgroundTransparentDataProcessor() {
        return new EnableWebSettingProcessor();
    }

    @Override
    protected BaseOpaqueBackgroundProcessor getSetBackgroundNotTransparentDataProcessor() {
        return new DisableWebSettingProcessor();
    }

    @Override
    protected BaseHideLoadingProcessor getHideLoadingDataProcessor() {
        return new HJWebViewOffProcessor();
    }

    @Override
    protected BaseShowLoadingProcessor getShowLoadingDataProcessor() {
        return new EnableWebViewFeatureProcessor();
    }

    @Override
    protected JsHandler getServiceEnvironmentDataProcessor() {
        return new UserInfoProcessor2();
    }


}
