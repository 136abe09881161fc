/*
 * Supplies the X5-kernel processors that the ServiceWebJSEvent base asks for through its protected
 * factory methods, with one override per hook. Each method returns a new processor on every call.
 * ExtendedBrowserConfigBuilder installs an instance as its default JS event, and the short forms
 * of X5WebBrowser.open create a new one for each call.
 */
package com.quavivik.browser;

import com.quavivik.browser.processor.BaseFlagAProcessor;
import com.quavivik.browser.processor.BaseWebViewAProcessor;
import com.quavivik.browser.processor.BaseFlagBProcessor;
import com.quavivik.browser.processor.BaseFlagCProcessor;
import com.quavivik.browser.processor.BaseFlagDProcessor;
import com.quavivik.browser.processor.BaseWebViewBProcessor;
import com.quavivik.browser.processor.UserInfoProcessor;
import com.quavivik.browser.processor.X5FlagAOffProcessor;
import com.quavivik.browser.processor.X5WebViewOffProcessor;
import com.quavivik.browser.processor.X5HostCheckProcessor;
import com.quavivik.browser.processor.X5FlagBOffProcessor;
import com.quavivik.browser.processor.X5FlagBOnProcessor;
import com.quavivik.browser.processor.X5FlagAOnProcessor;
import com.quavivik.browser.processor.X5WebViewOnProcessor;
import com.quavivik.jsbridge.action.JsHandler;

public class DefaultProcessorFactory extends ServiceWebJSEvent {

    @Override
    protected JsHandler getTracetNoProcessor() {
        return new X5HostCheckProcessor();
    }

    /**
     * Each override narrows to a return type declared by ServiceWebJSEvent. Here
     * X5FlagAOnProcessor is returned as a BaseFlagDProcessor, so that class must extend
     * BaseFlagDProcessor for this to compile.
     */
    @Override
    protected BaseFlagDProcessor getShowActionBarDataProcessor() {
        return new X5FlagAOnProcessor();
    }

    @Override
    protected BaseFlagAProcessor getHideActionBarDataProcessor() {
        return new X5FlagAOffProcessor();
    }

    @Override
    protected BaseFlagCProcessor getSetBackgroundTransparentDataProcessor() {
        return new X5FlagBOnProcessor();
    }

    @Override
    protected BaseFlagBProcessor getSetBackgroundNotTransparentDataProcessor() {
        return new X5FlagBOffProcessor();
    }

    @Override
    protected BaseWebViewAProcessor getHideLoadingDataProcessor() {
        return new X5WebViewOffProcessor();
    }

    @Override
    protected BaseWebViewBProcessor getShowLoadingDataProcessor() {
        return new X5WebViewOnProcessor();
    }

    @Override
    protected JsHandler getServiceEnvironmentDataProcessor() {
        return new UserInfoProcessor();
    }
}
