/*
 * Base for browser entry points. It holds the padding, locale, before-open action and action bar
 * config for subclasses, plus hooks to choose the WebView and finish setup.
 */
package com.quavivik.browser.base;

import android.content.Context;

import com.quavivik.browser.ActionBarConfig;
import com.quavivik.browser.ViewPadding;
import com.tencent.smtt.sdk.QbSdk;

import java.util.Locale;

/**
 * 浏览器入口的公共部分：标题栏样式、语言、打开前后的动作
 */
public class BaseWebBrowser {
    protected ViewPadding viewPadding;
    protected Locale locale;
    protected BeforeOpenAction beforeOpenAction;
    protected ActionBarConfig actionBarConfig;

    /**
     * 是否强制使用系统 WebView，默认使用 X5 内核
     */
    protected boolean useSystemWebView() {
        return false;
    }

    protected void setupSystemWebView(Context context) {
        // Forces the system WebView through QbSdk; the context is not used.
        QbSdk.forceSysWebView();
    }

    /**
     * 初始化最后一步，子类按需覆写
     */
    protected void prepare() {
    }

    public interface BeforeOpenAction {
    }

    public interface AfterOpenAction {
    }
}
