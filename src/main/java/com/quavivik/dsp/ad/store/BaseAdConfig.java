/*
 * Plain public fields set by the host; none are initialised, so the flags start false,
 * statusBarColor 0, and urlInterceptor, pageConfig and jsEvent null until assigned.
 */
package com.quavivik.dsp.ad.store;

import com.quavivik.browser.BaseWebBrowserJSEvent;
import com.quavivik.browser.option.PageConfig;

/**
 * 广告配置的公共部分：点击处理及H5页面的打开方式，DspHelper.handleAction读取
 */
public class BaseAdConfig {
    /**
     * true时点击不走默认处理(DspHelper.handleAction)，由宿主自行处理
     */
    public boolean autoDismiss;
    /**
     * 打开H5前询问，返回true表示已拦截
     */
    public UrlInterceptor urlInterceptor;
    public PageConfig pageConfig;
    public BaseWebBrowserJSEvent jsEvent;
    public boolean showActionBar;
    public boolean passBack;
    public boolean supportShare;
    public int statusBarColor;

    /**
     * Has a single method, so one lambda can supply the interceptor.
     */
    public interface UrlInterceptor {
        boolean intercept(String url);
    }
}
