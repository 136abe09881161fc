/*
 * WebView helpers for loading pages with app headers and a tagged user agent, and for tearing a
 * WebView down. Both load methods build the same header map: access token, app user agent, user
 * domain, a fresh trace number and, when WebViewHelper has a current path, a Referer. They also
 * append "/HJApp 1.0/" plus the package name to the user agent when it is absent, and fall back to
 * the WebView's current URL when url is empty. loadUrlWithCallback also calls a listener just
 * before loading. destroyWebView detaches and destroys the view, then clearConfigCallback sets a
 * static framework field to null by reflection.
 */
package com.quavivik.browser.helper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quavivik.browser.BrowserManager;
import com.quavivik.browser.account.AccountManager;
import com.quavivik.hybrid.action.trace.TraceNoGenerator;
import com.quavivik.common.util.Logger;
import com.quavivik.framework.app.AppContext;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * 关于WebView的工具类
 */
public class WebViewUtils {

    public final static String USER_AGENT_KEY = "HJUserAgent";

    public final static String ACCESS_TOKEN_KEY = "access_token";

    public final static String USER_DOMAIN_KEY = "X-USER-DOMAIN";

    public final static String REFERER_KEY = "Referer";

    /**
     * 使用WebView加载链接 <p/>
     * 可实现的效果是：
     * <br/>
     * {@link com.quavivik.browser.account.SessionManager#getAccessToken()} 数据保存在http请求的HEADER内
     * <br/>
     * UA内增加版本信息 {@link AppContext#getUserAgent()}
     * <br/>
     * 请求的HEADER中增加用户信息 {@link BrowserManager#getUserDomain()}
     *
     * @param context Context
     * @param webView WebView
     * @param url     String
     */
    public static void loadUrlWithHeaders(final Context context, final WebView webView, String url) {
        // A null context or WebView makes the call a no-op; any exception while building headers
        // or loading is printed and swallowed, so the page may simply not load.
        if (null == context || null == webView) {
            return;
        }

        try {
            Map<String, String> headers = new HashMap<>();
            headers.put(ACCESS_TOKEN_KEY, AccountManager.getInstance().getAccessToken());
            headers.put(USER_AGENT_KEY, AppContext.getInstance().getUserAgent());
            headers.put(USER_DOMAIN_KEY, BrowserManager.getUserDomain());
            // A trace number is generated on every call, so each load carries a new one.
            headers.put("TracetNo", TraceNoGenerator.generate(context));

            // The Referer comes from static state in WebViewHelper, so it is whatever path was
            // recorded there last.
            if (!TextUtils.isEmpty(WebViewHelper.getCurrentPath())) {
                headers.put(REFERER_KEY, WebViewHelper.getCurrentPath());
                Logger.info("hj_custom_referer", WebViewHelper.getCurrentPath());
            }
            if (null != webView.getSettings()) {
                // getUserAgent appends the app tag only when it is missing, so repeated loads do
                // not grow the string.
                String newUA = getUserAgent(context, webView);
                webView.getSettings().setUserAgentString(newUA);
            }
            // An empty or null url reloads the WebView's current URL with the new headers; if that
            // is also null, loadUrl receives null.
            if (TextUtils.isEmpty(url)) {
                url = webView.getUrl();
            }
            webView.loadUrl(url, headers);
            if (null != webView.getSettings()) {
                Logger.info("new_userAgent: " + webView.getSettings().getUserAgentString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在WebView加载之前提供回调
     */
    public interface PreLoadListener {
        void onPreLoad();
    }

    public static void loadUrlWithCallback(final Context context, final WebView webView, String url, PreLoadListener listener) {
        if (null == context || null == webView) {
            return;
        }

        try {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put(ACCESS_TOKEN_KEY, AccountManager.getInstance().getAccessToken());
            headers.put(USER_AGENT_KEY, AppContext.getInstance().getUserAgent());
            headers.put(USER_DOMAIN_KEY, BrowserManager.getUserDomain());
            headers.put("TracetNo", TraceNoGenerator.generate(context));

            if (!TextUtils.isEmpty(WebViewHelper.getCurrentPath())) {
                headers.put(REFERER_KEY, WebViewHelper.getCurrentPath());
                Logger.info("hj_custom_referer", WebViewHelper.getCurrentPath());
            }

            if (null != webView.getSettings()) {
                String userAgent = webView.getSettings().getUserAgentString();
                Logger.info("old_userAgent: " + userAgent);
                String hybridAppNameStr = "/HJApp 1.0/" + context.getPackageName();
                // Same tagging as getUserAgent, done inline: "Mozilla/5.0 ..." with package
                // com.example becomes "Mozilla/5.0 .../HJApp 1.0/com.example", and a string that
                // already contains the tag is left alone.
                if (null != userAgent && !userAgent.contains(hybridAppNameStr)) {
                    userAgent = userAgent + hybridAppNameStr;
                    webView.getSettings().setUserAgentString(userAgent);
                }
            }

            // The listener runs after headers and user agent are prepared but before loadUrl, so
            // settings it changes apply to this load.
            if (listener != null) {
                listener.onPreLoad();
            }

            if (TextUtils.isEmpty(url)) {
                url = webView.getUrl();
            }
            webView.loadUrl(url, headers);

            if (null != webView && webView.getSettings() != null) {
                Logger.info("new_userAgent: " + webView.getSettings().getUserAgentString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearConfigCallback() {
        // Below API 16 the class is reached through the types of WebView's mWebViewCore and
        // mBrowserFrame fields, and from API 16 it is looked up by name. Either way its static
        // sConfigCallback is set to null. When these classes or fields do not exist, the
        // exceptions are ignored and nothing changes.
        if (Build.VERSION.SDK_INT < 16) {
            try {
                Field webViewCoreField = WebView.class.getDeclaredField("mWebViewCore");
                Class<?> webViewCoreClass = webViewCoreField.getType();
                Field browserFrameField = webViewCoreClass.getDeclaredField("mBrowserFrame");
                Class<?> browserFrameCls = browserFrameField.getType();
                Field sConfigCallbackField = browserFrameCls.getDeclaredField("sConfigCallback");
                sConfigCallbackField.setAccessible(true);
                sConfigCallbackField.set(null, null);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            }
        } else {
            try {
                Class<?> browserFrameCls = Class.forName("android.webkit.BrowserFrame");
                Field sConfigCallbackField = browserFrameCls.getDeclaredField("sConfigCallback");
                if (sConfigCallbackField != null) {
                    sConfigCallbackField.setAccessible(true);
                    sConfigCallbackField.set(null, null);
                }
            } catch (NoSuchFieldException e) {
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e) {
            }
        }
    }

    /**
     * getMethod finds only public methods, inherited ones included, so methodName must name a
     * public method with no parameters, such as "onPause"; the three reflection failures are
     * printed rather than thrown.
     */
    public static void invokeNoArgMethod(WebView webView, String methodName) {
        if (null != webView) {
            try {
                webView.getClass().getMethod(methodName).invoke(webView, (Object[]) null);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * @param webView WebView
     */
    public static void destroyWebView(WebView webView) {
        if (null != webView) {
            // The view is removed from its parent before destroy, and its child views are cleared
            // only when it had a parent; clearConfigCallback runs even when webView is null.
            ViewGroup viewGroup = (ViewGroup) webView.getParent();
            if (null != viewGroup) {
                viewGroup.removeView(webView);
                webView.removeAllViews();
            }
            webView.destroy();
        }
        clearConfigCallback();
    }

    /**
     * @param context Context
     * @param webView WebView
     * @return User Agent
     */
    public static String getUserAgent(Context context, WebView webView) {
        // Without a WebView or its settings, AppContext's user agent is returned untagged;
        // otherwise the WebView's own string is returned with the app tag appended once.
        if (null == webView || null == webView.getSettings()) {
            return AppContext.getInstance().getUserAgent();
        } else {
            String userAgent = webView.getSettings().getUserAgentString();
            String hybridAppNameStr = "/HJApp 1.0/" + context.getPackageName();
            if (null != userAgent && !userAgent.contains(hybridAppNameStr)) {
                userAgent = userAgent + hybridAppNameStr;
            }
            return userAgent;
        }
    }
}
