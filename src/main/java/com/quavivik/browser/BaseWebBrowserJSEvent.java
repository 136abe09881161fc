/*
 * Exposes service calls to page JavaScript through methods marked @JavascriptInterface, each
 * taking an event key and a data string. Every method hands both to the inherited runJSEvent,
 * together with a new model object and a new processor. The pairing of model type and processor is
 * what tells the calls apart. Nothing is kept between calls at this level, because both objects
 * are built fresh each time. ServiceWebJSEvent extends this class and adds more entry points in
 * the same way.
 */
package com.quavivik.browser;

import android.webkit.JavascriptInterface;

import com.quavivik.browser.model.CommonData;
import com.quavivik.browser.model.FileItem;
import com.quavivik.browser.model.LoginData;
import com.quavivik.browser.model.PackageNameData;
import com.quavivik.browser.model.PushMessage;
import com.quavivik.browser.model.RefreshTokenData;
import com.quavivik.browser.model.RegisterData;
import com.quavivik.browser.model.ShareContentData;
import com.quavivik.browser.model.ShareLinkData;
import com.quavivik.browser.processor.AccountListenerProcessor;
import com.quavivik.browser.processor.AddMessageProcessor;
import com.quavivik.browser.processor.AppInstalledProcessor;
import com.quavivik.browser.processor.GetRegisteredBusinessListProcessor;
import com.quavivik.browser.processor.LoginProcessor;
import com.quavivik.browser.processor.MiniProgramProcessor;
import com.quavivik.browser.processor.NoopProcessor;
import com.quavivik.browser.processor.SetShareInfoProcessor;
import com.quavivik.browser.processor.ShareCustomProcessor;
import com.quavivik.browser.processor.ShareProcessor;
import com.quavivik.browser.processor.ShareWithCallbackProcessor;
import com.quavivik.common.util.Logger;
import com.quavivik.hybrid.JsBridge;

public class BaseWebBrowserJSEvent extends JsBridge {

    /**
     * Android calls these methods on a WebView background thread rather than the main thread. This
     * is the only entry that logs its event key before dispatching.
     */
    @JavascriptInterface
    public void service_login(String eventKey, String data) {
        Logger.log("jdoe:BaseWebBrowserJSEvent -> service_login: " + eventKey);
        runJSEvent(eventKey, data, new LoginData(), new LoginProcessor());
    }

    @JavascriptInterface
    public void service_register(String eventKey, String data) {
        // Registration reads into RegisterData but is paired with NoopProcessor.
        runJSEvent(eventKey, data, new RegisterData(), new NoopProcessor());
    }

    @JavascriptInterface
    public void service_share(String eventKey, String data) {
        // share, instantShare and setShareInfo all use ShareContentData. They differ only in
        // processor: ShareWithCallbackProcessor, ShareProcessor and SetShareInfoProcessor.
        runJSEvent(eventKey, data, new ShareContentData(), new ShareWithCallbackProcessor());
    }

    @JavascriptInterface
    public void service_instantShare(String eventKey, String data) {
        runJSEvent(eventKey, data, new ShareContentData(), new ShareProcessor());
    }

    @JavascriptInterface
    public void service_shareMiniProgram(String eventKey, String data) {
        // The mini program share uses ShareLinkData rather than ShareContentData, and pairs it
        // with ShareCustomProcessor.
        runJSEvent(eventKey, data, new ShareLinkData(), new ShareCustomProcessor());
    }

    @JavascriptInterface
    public void service_setShareInfo(String eventKey, String data) {
        runJSEvent(eventKey, data, new ShareContentData(), new SetShareInfoProcessor());
    }

    @JavascriptInterface
    public void service_refreshToken(String eventKey, String data) {
        runJSEvent(eventKey, data, new RefreshTokenData(), new AccountListenerProcessor());
    }

    @JavascriptInterface
    public void service_isAppExist(String eventKey, String data) {
        runJSEvent(eventKey, data, new PackageNameData(), new AppInstalledProcessor());
    }

    @JavascriptInterface
    public void service_addMessage(String eventKey, String data) {
        runJSEvent(eventKey, data, new PushMessage(), new AddMessageProcessor());
    }

    @JavascriptInterface
    public void service_getRegisteredBusinessList(String eventKey, String data) {
        runJSEvent(eventKey, data, new CommonData(), new GetRegisteredBusinessListProcessor());
    }

    @JavascriptInterface
    public void service_openMiniProgram(String eventKey, String data) {
        // Opening a mini program pairs its data with a FileItem model.
        runJSEvent(eventKey, data, new FileItem(), new MiniProgramProcessor());
    }
}
