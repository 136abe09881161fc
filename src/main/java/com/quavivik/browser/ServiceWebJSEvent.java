package com.quavivik.browser;

import android.webkit.JavascriptInterface;

import com.quavivik.browser.model.PlaceholderModelEight;
import com.quavivik.browser.model.PlaceholderModelSeven;
import com.quavivik.browser.model.PlaceholderModelOne;
import com.quavivik.browser.model.PlaceholderModelEleven;
import com.quavivik.browser.model.PlaceholderModelSix;
import com.quavivik.browser.model.PlaceholderModelTen;
import com.quavivik.browser.model.PlaceholderModelFive;
import com.quavivik.browser.model.PlaceholderModelNine;
import com.quavivik.browser.processor.BaseFlagAProcessor;
import com.quavivik.browser.processor.BaseWebViewAProcessor;
import com.quavivik.browser.processor.BaseFlagBProcessor;
import com.quavivik.browser.processor.BaseFlagCProcessor;
import com.quavivik.browser.processor.BaseFlagDProcessor;
import com.quavivik.browser.processor.BaseWebViewBProcessor;
import com.quavivik.jsbridge.action.JsHandler;

/**
 * Adds page calls whose handling is left to subclasses. Each call parses the payload into a fresh
 * data model and hands it to the processor that the matching abstract getter returns.
 */
public abstract class ServiceWebJSEvent extends BaseWebBrowserJSEvent {

    /**
     * Page script calls these methods by name, so renaming one breaks existing pages. They run on
     * the WebView bridge thread, not the UI thread. The getters run on every call, so a subclass
     * may return either a new or a shared processor.
     */
    @JavascriptInterface
    public void tracetNo(String eventKey, String params) {
        runJSEvent(eventKey, params, new PlaceholderModelOne(), getTracetNoProcessor());
    }

    @JavascriptInterface
    public void service_showActionBar(String eventKey, String param) {
        runJSEvent(eventKey, param, new PlaceholderModelFive(), getShowActionBarDataProcessor());
    }

    @JavascriptInterface
    public void service_hideActionBar(String eventKey, String param) {
        runJSEvent(eventKey, param, new PlaceholderModelSix(), getHideActionBarDataProcessor());
    }

    @JavascriptInterface
    public void service_setBackgroundTransparent(String eventKey, String param) {
        runJSEvent(eventKey, param, new PlaceholderModelSeven(), getSetBackgroundTransparentDataProcessor());
    }

    @JavascriptInterface
    public void service_setBackgroundNotTransparent(String eventKey, String param) {
        runJSEvent(eventKey, param, new PlaceholderModelEight(), getSetBackgroundNotTransparentDataProcessor());
    }

    @JavascriptInterface
    public void service_hideLoading(String eventKey, String param) {
        runJSEvent(eventKey, param, new PlaceholderModelTen(), getHideLoadingDataProcessor());
    }

    @JavascriptInterface
    public void service_showLoading(String eventKey, String param) {
        runJSEvent(eventKey, param, new PlaceholderModelNine(), getShowLoadingDataProcessor());
    }

    @JavascriptInterface
    public void service_getEnvironment(String eventKey, String param) {
        runJSEvent(eventKey, param, new PlaceholderModelEleven(), getServiceEnvironmentDataProcessor());
    }

    /**
     * Plain JsHandler here and for the environment call, unlike the typed processors below.
     */
    protected abstract JsHandler getTracetNoProcessor();

    protected abstract BaseFlagDProcessor getShowActionBarDataProcessor();

    // 如果需要修改 Native 侧的顶部 ActionBar 设置，则复写此方法
    protected abstract BaseFlagAProcessor getHideActionBarDataProcessor();

    protected abstract BaseFlagCProcessor getSetBackgroundTransparentDataProcessor();

    protected abstract BaseFlagBProcessor getSetBackgroundNotTransparentDataProcessor();

    // 如果需要修改 Native 侧的页面全局遮罩设置，则复写此方法
    protected abstract BaseWebViewAProcessor getHideLoadingDataProcessor();

    protected abstract BaseWebViewBProcessor getShowLoadingDataProcessor();

    protected abstract JsHandler getServiceEnvironmentDataProcessor();
}
