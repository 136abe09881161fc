/*
 * Starts the X5 web container the same way JSWebViewActivity does. A fresh key from nextEventKey
 * registers the bridge and the X5WebBrowser padding, then travels in the intent under
 * JSWebViewActivity's extra names.
 */
package com.quavivik.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavivik.browser.view.X5HJWebViewActivity;
import com.quavivik.hybrid.JsBridge;

/**
 * X5 内核的 JS 交互容器，与 {@link JSWebViewActivity} 相同的启动方式
 */
@Deprecated
public class X5JSWebViewActivity extends X5HJWebViewActivity {

    @Deprecated
    public static void start(Context context, String url) {
        // Uses these defaults: no bridge, action bar shown, no pass back, sharing on and status
        // bar color 0.
        start(context, url, null, true, false, true, 0);
    }

    @Deprecated
    public static <T extends JsBridge> void start(Context context, String url, T event, boolean isShowActionBar, boolean isPassBack, boolean isSupportShare, final LoadCallback callback) {
        // The callback is stored in static state before the launch, so the latest caller's
        // callback replaces any earlier one.
        sGlobalConfig = callback;
        start(context, url, event, isShowActionBar, isPassBack, isSupportShare, 0);
    }

    /**
     * statusBarColor 为 0 时使用配置中的状态栏颜色
     */
    @Deprecated
    public static <T extends JsBridge> void start(Context context, String url, T event, boolean isShowActionBar, boolean isPassBack, boolean isSupportShare, int statusBarColor) {
        // 与 JSWebViewActivity 相同：js 接口和标题栏样式按毫秒时间 key 登记（同一毫秒内依次递增），key 随 intent 传给界面
        String key = WebCacheManager.nextEventKey();
        WebViewCache.getBrowserStack().putEvent(key, event);
        WebViewCache.getBrowserStack().putLayout(key, X5WebBrowser.getInstance().getViewPadding());

        Intent intent = new Intent(context, X5JSWebViewActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, because there is no existing task to join.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(JSWebViewActivity.EXTRA_URL, url);
        intent.putExtra(JSWebViewActivity.EXTRA_SHOW_ACTIONBAR, isShowActionBar);
        intent.putExtra(JSWebViewActivity.EXTRA_PASS_BACK, isPassBack);
        intent.putExtra(JSWebViewActivity.EXTRA_SUPPORT_SHARE, isSupportShare);
        // This key links the intent to the bridge and padding registered under it above.
        intent.putExtra(JSWebViewActivity.EXTRA_JS_EVENT_KEY_OF_TIME, key);
        intent.putExtra(JSWebViewActivity.EXTRA_STATUS_BAR_COLOR, statusBarColor);
        context.startActivity(intent);
    }

    @Deprecated
    public static <T extends JsBridge> void start(Context context, String url, T event, ExtendedBrowserConfig config) {
        // Hands off to launchWithJsInterface instead of running the key and intent steps above.
        launchWithJsInterface(context, url, event, config);
    }
}
