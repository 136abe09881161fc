package com.quavivik.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavivik.browser.view.HJWebView;
import com.quavivik.browser.view.HJWebViewActivity;
import com.quavivik.hybrid.JsBridge;

/**
 * JS 交互容器。
 *
 * @see JSWebViewActivity #start 方法来进行容器的交互方式打开{@link JSWebViewActivity}
 */
@Deprecated
public class JSWebViewActivity extends HJWebViewActivity implements WebPlugin {

    /**
     * Keys under which start puts the launch options into the intent. Changing a value stops it
     * matching intents built with the old one.
     */
    public static final String EXTRA_URL = "web_view_url";

    public static final String EXTRA_SHOW_ACTIONBAR = "web_view_is_show_actionbar";

    public static final String EXTRA_PASS_BACK = "web_view_is_pass_back";

    public static final String EXTRA_SUPPORT_SHARE = "web_view_is_support_share";

    public static final String EXTRA_JS_EVENT_KEY_OF_TIME = "web_view_js_event_key_of_time";

    public static final String EXTRA_STATUS_BAR_COLOR = "web_view_status_bar_color";

    @Deprecated
    public static void start(Context context, String url) {
        // Defaults when omitted: no bridge, action bar shown, no pass-back, share supported and no
        // callback.
        start(context, url, true);
    }

    @Deprecated
    public static <T extends JsBridge> void start(Context context, String url, T event) {
        start(context, url, event, true);
    }

    @Deprecated
    public static void start(Context context, String url, boolean isShowActionBar) {
        start(context, url, null, isShowActionBar);
    }

    @Deprecated
    public static <T extends JsBridge> void start(Context context, String url, T event, boolean isShowActionBar) {
        start(context, url, event, isShowActionBar, false);
    }

    @Deprecated
    public static <T extends JsBridge> void start(Context context, String url, T event, final LoadCallback callback) {
        // With a callback the action bar and share stay on and pass-back stays off, the same as
        // the shorter overloads.
        start(context, url, event, true, false, true, callback);
    }

    /**
     * 通过JS 交互的方式启动此容器
     *
     * @param context         上下文
     * @param url             本地或远程页面地址
     * @param event           JS 交互类
     * @param isShowActionBar 是否显示标题栏
     * @param isPassBack      是否返回给回调页面
     * @param <T>             JS 交互类型
     */
    @Deprecated
    public static <T extends JsBridge> void start(Context context, String url, T event, boolean isShowActionBar, boolean isPassBack) {
        start(context, url, event, isShowActionBar, isPassBack, true);
    }

    /**
     * 通过JS 交互的方式启动此容器
     *
     * @param context         上下文
     * @param url             本地或远程页面地址
     * @param event           JS 交互类
     * @param isShowActionBar 是否显示标题栏
     * @param isPassBack      是否返回给回调页面
     * @param <T>             JS 交互类型
     */
    @Deprecated
    public static <T extends JsBridge> void start(Context context, String url, T event, boolean isShowActionBar, boolean isPassBack, boolean isSupportShare) {
        start(context, url, event, isShowActionBar, isPassBack, isSupportShare, null);
    }

    /**
     * 通过JS 交互的方式启动此容器
     *
     * @param context         上下文
     * @param url             本地或远程页面地址
     * @param event           JS 交互类
     * @param isShowActionBar 是否显示标题栏
     * @param isPassBack      是否返回给回调页面
     * @param callback        状态回调
     * @param <T>             JS 交互类型
     */
    @Deprecated
    public static <T extends JsBridge> void start(Context context, String url, T event, boolean isShowActionBar, boolean isPassBack, boolean isSupportShare, final LoadCallback callback) {
        start(context, url, event, isShowActionBar, isPassBack, isSupportShare, callback, 0);
    }

    /**
     * statusBarColor 为 0 时使用配置中的状态栏颜色
     */
    @Deprecated
    public static <T extends JsBridge> void start(Context context, String url, T event, boolean isShowActionBar, boolean isPassBack, boolean isSupportShare, int statusBarColor) {
        start(context, url, event, isShowActionBar, isPassBack, isSupportShare, null, statusBarColor);
    }

    private static <T extends JsBridge> void start(Context context, String url, T event, boolean isShowActionBar, boolean isPassBack, boolean isSupportShare, final LoadCallback callback, int statusBarColor) {
        // This is a static field, so each call replaces the callback left by the previous start.
        sBrowserConfig = callback;
        ViewPadding padding = BrowserManager.getInstance().getViewPadding();

        // The key is the current time in milliseconds as a decimal string, moved past the previous
        // key when two starts land in the same millisecond. The bridge and padding
        // are registered under it before the activity starts, and the same key travels in
        // EXTRA_JS_EVENT_KEY_OF_TIME so the pair can be looked up again. The bridge may be null
        // when called from the overloads without one.
        String eventKey = WebCacheManager.nextEventKey();
        WebViewRegistry.getBrowserStack().putEvent(eventKey, event);
        WebViewRegistry.getBrowserStack().putLayout(eventKey, padding);

        Intent intent = new Intent(context, JSWebViewActivity.class);
        if (!(context instanceof Activity)) {
            /* 官方文档解释：
             * This value is not able to be obtained from the system, but is necessary for the case when starting an activity from a non-Activity context
             * eg. 如果你在 Activity 之外的地方启动这个 Activity 的话（没有 Activity 堆栈），在启动时一定要添加这一句代码！
             * eg. in service object.Don't forget add this code.
             */
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_SHOW_ACTIONBAR, isShowActionBar);
        intent.putExtra(EXTRA_PASS_BACK, isPassBack);
        intent.putExtra(EXTRA_SUPPORT_SHARE, isSupportShare);
        intent.putExtra(EXTRA_JS_EVENT_KEY_OF_TIME, eventKey);
        intent.putExtra(EXTRA_STATUS_BAR_COLOR, statusBarColor);
        context.startActivity(intent);
    }

    @Deprecated
    public static <T extends JsBridge> void start(Context context, String url, T event, BrowserConfig config) {
        // This overload puts none of the extras above. Everything is passed to startWithHandler
        // along with the BrowserConfig.
        HJWebViewActivity.startWithHandler(context, url, event, config);
    }

    /**
     * Returns the inherited url field unchanged.
     */
    public String initShareHelper() {return mURL;}

    /**
     * The WebPlugin callbacks below do nothing. Override them to react to page lifecycle events.
     */
    @Override
    public void onWebCreate(Context context, HJWebView webView) {}

    @Override
    public void onWebActivityResult(Context context, HJWebView webView, int requestCode, int resultCode, Intent data) {}

    @Override
    public void onWebPause(Context context, HJWebView webView) {}

    @Override
    public void onWebResume(Context context, HJWebView webView) {}

    @Override
    public void onSaveInstanceState(Context context, HJWebView webView, Bundle outState) {}

    @Override
    public void onWebStop(Context context, HJWebView webView) {}

    @Override
    public void onWebDestroy(Context context, HJWebView webView) {}
}
