/*
 * Opens a web page in a container Activity for the kernel chosen by of(KERNEL_SYSTEM) or
 * of(KERNEL_X5). The short overloads fill in defaults and all end in openFull. openFull makes the
 * event object match the kernel, replacing a mismatched or null one but keeping its title and
 * bar-action flags. openWithOptions and openWithOptionsOnly also convert the page config between
 * BrowserConfig and ExtendedBrowserConfig through WebConfigMapper. Any other kernel value opens
 * nothing in these methods.
 */
package com.quavivik.browser;

import android.content.Context;

import com.quavivik.browser.helper.WebConfigMapper;
import com.quavivik.browser.option.PageConfig;
import com.quavivik.browser.view.HJWebViewActivity;
import com.quavivik.browser.view.X5HJWebViewActivity;
import com.quavivik.common.util.Logger;
import com.quavivik.hybrid.JsBridge;

public class WebLauncher {

    public static final int KERNEL_SYSTEM = 0;
    public static final int KERNEL_X5     = 1;

    /**
     * Fixed for the life of the launcher; of() builds a new launcher on each call.
     */
    private int kernelType;

    private WebLauncher(int type) {
        this.kernelType = type;
    }

    public static WebLauncher of(int type) {
        return new WebLauncher(type);
    }

    /**
     * 使用默认参数打开页面
     *
     * @param context
     * @param url
     */
    public void open(Context context, String url) {
        // Defaults along the chain: animation on, current page kept, action bar shown, no event
        // object (openFull supplies one) and no load callback.
        openWithAnimation(context, url, true);
    }

    /**
     * 使用默认必须参数打开带事件处理的Web容器Activity
     *
     * @param context
     * @param url
     * @param jsEvent
     */
    public <T extends JsBridge> void openWithEvent(Context context, String url, T jsEvent) {
        openWithEventAnimation(context, url, jsEvent, true);
    }

    /**
     * 使用自定义动画效果打开Web容器Activity
     *
     * @param context
     * @param url
     * @param anim
     */
    public void openWithAnimation(Context context, String url, boolean anim) {
        openWithEventAnimation(context, url, null, anim);
    }

    /**
     * 使用自定义动画效果和事件处理打开Web容器Activity
     *
     * @param context
     * @param url
     * @param anim
     */
    public <T extends JsBridge> void openWithEventAnimation(Context context, String url, T jsEvent, boolean anim) {
        openWithEventFlags(context, url, jsEvent, anim, false);
    }

    public <T extends JsBridge> void openWithEventCallback(Context context, String url, T jsEvent, LoadCallback callback) {
        // Same defaults as open, except that the load callback is passed through.
        openFull(context, url, jsEvent, true, false, true, callback);
    }

    /**
     * 使用自定义动画效果和事件处理打开Web容器Activity
     *
     * @param context
     * @param url
     * @param anim
     * @param removeCurrent
     */
    public <T extends JsBridge> void openWithEventFlags(Context context, String url, T jsEvent, boolean anim, boolean removeCurrent) {
        openWithEventFlagsAndBar(context, url, jsEvent, anim, removeCurrent, true);
    }

    /**
     * 使用自定义动画效果和事件处理打开Web容器Activity，并且可以决定ActionBar是否显示
     *
     * @param context
     * @param url
     * @param anim
     * @param removeCurrent
     * @param needActionBar
     */
    public <T extends JsBridge> void openWithEventFlagsAndBar(Context context, String url, T jsEvent, boolean anim, boolean removeCurrent, boolean needActionBar) {
        openFull(context, url, jsEvent, anim, removeCurrent, needActionBar, null);
    }

    public <T extends JsBridge> void openFull(Context context, String url, T jsEvent, boolean anim, boolean removeCurrent, boolean needActionBar,
                                             LoadCallback callback) {
        if (kernelType == KERNEL_SYSTEM) { // 指定了原生内核
            // The system kernel needs a SystemJsEvent; anything else, including null, is replaced
            // by a fresh one.
            if (jsEvent instanceof SystemJsEvent) {
                JSWebViewActivity.start(context, url, jsEvent, anim, removeCurrent, needActionBar, callback);
            } else {
                SystemJsEvent event = new SystemJsEvent();
                // Only the two change-current flags survive the replacement; any other state of
                // the passed event is dropped.
                if (jsEvent != null) {
                    event.setChangeCurrentTitle(jsEvent.isChangeCurrentTitle());
                    event.setChangeCurrentBarAction(jsEvent.isChangeCurrentBarAction());
                }
                Logger.log("kkkkkkkk", "指定了系统内核，jsEvent为空或传了X5的jsevent，强制转换 jsEvent：" + jsEvent);
                JSWebViewActivity.start(context, url, event, anim, removeCurrent, needActionBar, callback);
            }
        } else if (kernelType == KERNEL_X5) { // 指定了X5内核
            // The X5 kernel needs a DefaultProcessorFactory, and a null or system event is
            // replaced in the same way.
            if (jsEvent instanceof DefaultProcessorFactory) {
                X5JSWebViewActivity.start(context, url, jsEvent, anim, removeCurrent, needActionBar, callback);
            } else {
                Logger.log("kkkkkkkk", "指定了X5内核，jsEvent为空或传了系统的jsevent，强制转换 jsEvent：" + jsEvent);
                DefaultProcessorFactory event = new DefaultProcessorFactory();
                if (jsEvent != null) {
                    event.setChangeCurrentTitle(jsEvent.isChangeCurrentTitle());
                    event.setChangeCurrentBarAction(jsEvent.isChangeCurrentBarAction());
                }
                X5JSWebViewActivity.start(context, url, event, anim, removeCurrent, needActionBar, callback);
            }
        }
    }

    /**
     * Unlike openFull, this path starts HJWebViewActivity or X5HJWebViewActivity and passes a
     * config matched to the kernel.
     */
    public <T extends JsBridge, V extends PageConfig> void openWithOptions(Context context, String url, T jsEvent, V options) {
        if (kernelType == KERNEL_SYSTEM) {
            SystemJsEvent event;
            if (!(jsEvent instanceof SystemJsEvent)) {
                Logger.log("kkkkkkkk", "指定了系统内核，jsEvent为空或传了X5的jsevent，强制转换 jsEvent：" + jsEvent);
                event = new SystemJsEvent();
                if (jsEvent != null) {
                    event.setChangeCurrentTitle(jsEvent.isChangeCurrentTitle());
                    event.setChangeCurrentBarAction(jsEvent.isChangeCurrentBarAction());
                }
            } else {
                event = (SystemJsEvent) jsEvent;
            }

            BrowserConfig config;
            // Anything that is not a BrowserConfig is cast to ExtendedBrowserConfig for
            // extractConfig, so another PageConfig subtype throws ClassCastException. A null value
            // passes the cast.
            if (!(options instanceof BrowserConfig)) {
                Logger.log("kkkkkkkk", "指定了系统内核，Options类型错误，强制转换");
                config = WebConfigMapper.extractConfig((ExtendedBrowserConfig) options);
            } else {
                config = (BrowserConfig) options;
            }
            HJWebViewActivity.startWithHandler(context, url, event, config);
        } else if (kernelType == KERNEL_X5) {
            DefaultProcessorFactory event;
            if (!(jsEvent instanceof DefaultProcessorFactory)) {
                Logger.log("kkkkkkkk", "指定了X5内核，jsEvent为空或传了系统的jsevent，强制转换 jsEvent：" + jsEvent);
                event = new DefaultProcessorFactory();
                if (jsEvent != null) {
                    event.setChangeCurrentTitle(jsEvent.isChangeCurrentTitle());
                    event.setChangeCurrentBarAction(jsEvent.isChangeCurrentBarAction());
                }
            } else {
                event = (DefaultProcessorFactory) jsEvent;
            }

            ExtendedBrowserConfig config;
            // Mirrors the system branch: anything that is not an ExtendedBrowserConfig must be a
            // BrowserConfig (or null) to reach buildConfig.
            if (!(options instanceof ExtendedBrowserConfig)) {
                Logger.log("kkkkkkkk", "指定了X5内核，Options类型错误，强制转换");
                config = WebConfigMapper.buildConfig((BrowserConfig) options);
            } else {
                config = (ExtendedBrowserConfig) options;
            }
            X5HJWebViewActivity.launchWithJsInterface(context, url, event, config);
        }
    }

    /**
     * Converts options the same way as openWithOptions. The event object is left to
     * BrowserManager, which uses a new SystemJsEvent, or to X5WebBrowser.
     */
    public void openWithOptionsOnly(Context context, String url, PageConfig options) {
        if (kernelType == KERNEL_SYSTEM) {
            BrowserConfig config;
            if (!(options instanceof BrowserConfig)) {
                Logger.log("kkkkkkkk", "指定了系统内核，Options类型错误，强制转换");
                config = WebConfigMapper.extractConfig((ExtendedBrowserConfig) options);
            } else {
                config = (BrowserConfig) options;
            }
            // BrowserManager.openWithOptions also records this config as its currentOptions before
            // starting the activity.
            BrowserManager.getInstance().openWithOptions(context, url, config);
        } else if (kernelType == KERNEL_X5) {
            ExtendedBrowserConfig config;
            if (!(options instanceof ExtendedBrowserConfig)) {
                Logger.log("kkkkkkkk", "指定了X5内核，Options类型错误，强制转换");
                config = WebConfigMapper.buildConfig((BrowserConfig) options);
            } else {
                config = (ExtendedBrowserConfig) options;
            }
            X5WebBrowser.getInstance().open(context, url, config);
        }
    }

}
