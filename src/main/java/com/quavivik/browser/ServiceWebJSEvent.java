/*
 * Adds eight JavaScript entry points to BaseWebBrowserJSEvent, covering the action bar, the
 * background, loading, the environment and a tracetNo call. Each entry builds a fresh model and
 * asks an abstract factory method for its handler, so the concrete subclass decides what every
 * call here does. The factories run on every JavaScript call, so a subclass may return a new
 * handler each time or reuse one.
 */
package com.quavivik.browser;

import android.webkit.JavascriptInterface;

import com.quavivik.browser.model.BackgroundNotTransparentData;
import com.quavivik.browser.model.BackgroundTransparentData;
import com.quavivik.browser.model.CommonData;
import com.quavivik.browser.model.EnvironmentData;
import com.quavivik.browser.model.HideActionBarData;
import com.quavivik.browser.model.HideLoadingData;
import com.quavivik.browser.model.ShowActionBarData;
import com.quavivik.browser.model.ShowLoadingData;
import com.quavivik.browser.processor.BaseFlagAProcessor;
import com.quavivik.browser.processor.BaseWebViewAProcessor;
import com.quavivik.browser.processor.BaseFlagBProcessor;
import com.quavivik.browser.processor.BaseFlagCProcessor;
import com.quavivik.browser.processor.BaseFlagDProcessor;
import com.quavivik.browser.processor.BaseWebViewBProcessor;
import com.quavivik.jsbridge.action.JsHandler;

public abstract class ServiceWebJSEvent extends BaseWebBrowserJSEvent {

    /**
     * Paired with the generic CommonData model, not a dedicated one.
     */
    @JavascriptInterface
    public void tracetNo(String eventKey, String params) {
        runJSEvent(eventKey, params, new CommonData(), getTracetNoProcessor());
    }

    @JavascriptInterface
    public void service_showActionBar(String eventKey, String param) {
        runJSEvent(eventKey, param, new ShowActionBarData(), getShowActionBarDataProcessor());
    }

    @JavascriptInterface
    public void service_hideActionBar(String eventKey, String param) {
        runJSEvent(eventKey, param, new HideActionBarData(), getHideActionBarDataProcessor());
    }

    @JavascriptInterface
    public void service_setBackgroundTransparent(String eventKey, String param) {
        runJSEvent(eventKey, param, new BackgroundTransparentData(), getSetBackgroundTransparentDataProcessor());
    }

    @JavascriptInterface
    public void service_setBackgroundNotTransparent(String eventKey, String param) {
        runJSEvent(eventKey, param, new BackgroundNotTransparentData(), getSetBackgroundNotTransparentDataProcessor());
    }

    @JavascriptInterface
    public void service_hideLoading(String eventKey, String param) {
        runJSEvent(eventKey, param, new HideLoadingData(), getHideLoadingDataProcessor());
    }

    @JavascriptInterface
    public void service_showLoading(String eventKey, String param) {
        runJSEvent(eventKey, param, new ShowLoadingData(), getShowLoadingDataProcessor());
    }

    @JavascriptInterface
    public void service_getEnvironment(String eventKey, String param) {
        runJSEvent(eventKey, param, new EnvironmentData(), getServiceEnvironmentDataProcessor());
    }

    /**
     * tracetNo and the environment call accept any JsHandler. The other six factories each require
     * a specific processor base type.
     */
    protected abstract JsHandler getTracetNoProcessor();

    /**
     * Showing uses BaseFlagDProcessor while hiding uses BaseFlagAProcessor, so each direction
     * needs a handler of its own type.
     */
    protected abstract BaseFlagDProcessor getShowActionBarDataProcessor();

    // 如果需要修改 Native 侧的顶部 ActionBar 设置，则复写此方法
    protected abstract BaseFlagAProcessor getHideActionBarDataProcessor();

    /**
     * The transparent and opaque background calls take BaseFlagCProcessor and BaseFlagBProcessor
     * respectively.
     */
    protected abstract BaseFlagCProcessor getSetBackgroundTransparentDataProcessor();

    protected abstract BaseFlagBProcessor getSetBackgroundNotTransparentDataProcessor();

    // 如果需要修改 Native 侧的页面全局遮罩设置，则复写此方法
    protected abstract BaseWebViewAProcessor getHideLoadingDataProcessor();

    /**
     * Showing loading takes BaseWebViewBProcessor, while hiding takes BaseWebViewAProcessor.
     */
    protected abstract BaseWebViewBProcessor getShowLoadingDataProcessor();

    /**
     * Like every factory here, this runs on the background thread that delivers the JavaScript
     * call.
     */
    protected abstract JsHandler getServiceEnvironmentDataProcessor();
}
