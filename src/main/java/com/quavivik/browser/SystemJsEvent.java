/*
 * Binds each JavaScript action of ServiceWebJSEvent to a concrete processor for the system kernel;
 * BrowserManager and WebLauncher use it as the default event object for system-kernel pages. Every
 * override returns a new processor instance on each call, so processors share no state.
 */
package com.quavivik.browser;

import com.quavivik.browser.processor.BaseFlagAProcessor;
import com.quavivik.browser.processor.BaseWebViewAProcessor;
import com.quavivik.browser.processor.BaseFlagBProcessor;
import com.quavivik.browser.processor.BaseFlagDProcessor;
import com.quavivik.browser.processor.BaseWebViewBProcessor;
import com.quavivik.browser.processor.BaseFlagCProcessor;
import com.quavivik.browser.processor.DisableWebSettingProcessor;
import com.quavivik.browser.processor.EnableWebFeatureProcessor;
import com.quavivik.browser.processor.EnableWebSettingProcessor;
import com.quavivik.browser.processor.EnableWebViewFeatureProcessor;
import com.quavivik.browser.processor.HNFPProcessor;
import com.quavivik.browser.processor.HJWebViewOffProcessor;
import com.quavivik.browser.processor.HJFlagAOffProcessor;
import com.quavivik.browser.processor.UserInfoProcessor2;
import com.quavivik.jsbridge.action.JsHandler;

public class SystemJsEvent extends ServiceWebJSEvent {
    @Override
    protected JsHandler getTracetNoProcessor() {
        return new HNFPProcessor();
    }

    @Override
    protected BaseFlagDProcessor getShowActionBarDataProcessor() {
        // The return type only requires a BaseFlagDProcessor, so any subclass can be
        // supplied here.
        return new EnableWebFeatureProcessor();
    }

    @Override
    protected BaseFlagAProcessor getHideActionBarDataProcessor() {
        // Show and hide form pairs: showing the action bar uses EnableWebFeatureProcessor and
        // hiding it uses HJFlagAOffProcessor.
        return new HJFlagAOffProcessor();
    }

    @Override
    protected BaseFlagCProcessor getSetBackgroundTransparentDataProcessor() {
        // Transparent background maps to EnableWebSettingProcessor, opaque background to
        // DisableWebSettingProcessor.
        return new EnableWebSettingProcessor();
    }

    @Override
    protected BaseFlagBProcessor getSetBackgroundNotTransparentDataProcessor() {
        return new DisableWebSettingProcessor();
    }

    @Override
    protected BaseWebViewAProcessor getHideLoadingDataProcessor() {
        // Hiding the loading view uses HJWebViewOffProcessor and showing it uses
        // EnableWebViewFeatureProcessor.
        return new HJWebViewOffProcessor();
    }

    @Override
    protected BaseWebViewBProcessor getShowLoadingDataProcessor() {
        return new EnableWebViewFeatureProcessor();
    }

    @Override
    protected JsHandler getServiceEnvironmentDataProcessor() {
        return new UserInfoProcessor2();
    }


}
