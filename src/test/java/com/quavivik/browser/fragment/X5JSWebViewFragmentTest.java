/*
 * Robolectric tests for the JS web view fragment, hosted in a plain FragmentActivity. They cover
 * offline asset URLs mapped to a local host and served from the package, bridge replies to page
 * actions, a device trace call limited by host, and back navigation. One DefaultProcessorFactory
 * is the HJApp interface in each test, and its replies are read as the web view's last evaluated
 * script after idling the main looper. The full-screen controller is a singleton, so it is reset
 * after every test to drop the listener a test set.
 */
package com.quavivik.browser.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.browser.DefaultProcessorFactory;
import com.quavivik.browser.ExtendedBrowserConfig;
import com.quavivik.browser.FullScreenController;
import com.quavivik.browser.X5WebBrowser;
import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.browser.view.loading.LoadingPage;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.pushsdk.analytic.DeviceId;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class X5JSWebViewFragmentTest {
    /**
     * JUnit builds a fresh test instance per test, so each test gets its own bridge object.
     */
    private final DefaultProcessorFactory bridge = new DefaultProcessorFactory();
    private X5JSWebViewFragment fragment;

    /** 与 MainActivity 相同：默认配置上的 14 个页面选项，newInstance 后放进 Activity */
    private X5HJWebView open(String url) {
        // The config starts from the browser singleton's default config, and the setters below
        // override it.
        ExtendedBrowserConfig config = new ExtendedBrowserConfig.ExtendedBrowserConfigBuilder(X5WebBrowser.getInstance().getDefaultConfig())
                .setActionBarVisible(false).setShareEnabled(false).setProgressBarVisible(false).setFullScreen(true)
                .setSupportZoom(false).setJavaScriptEnabled(true).setCacheEnabled(false).setDomStorageEnabled(true)
                .setSwipeBackEnabled(false).setHardwareAccelerated(true).setTitleVisible(false)
                .setOfflineEnabled(true).setAllowFileAccess(true).build();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = X5JSWebViewFragment.newInstance(url, bridge, config);
        // commitNow attaches the fragment synchronously, so its web view exists when the next line
        // asks for it.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return fragment.getWebView();
    }

    /**
     * Idling first lets replies posted to the main looper reach the web view before the last
     * script is read.
     */
    private String reply(X5HJWebView webView) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @After
    public void tearDown() {
        FullScreenController.getInstance().reset();
    }

    @Test
    public void showsOfflinePageWithBridge() throws Exception {
        X5HJWebView webView = open("asset://doraemon/hybrid/syllabary/1.0.0/1.0.0/index.html");
        // The asset URL with its package path is loaded as a local-host URL that keeps only the
        // file name.
        assertEquals("http://local.example/index.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertSame(bridge, shadowOf(webView).getJavascriptInterface("HJApp"));
        // the local page is served from the package in assets
        android.webkit.WebResourceResponse page = fragment.getWebViewLayout().interceptRequest(webView, "http://local.example/index.html?x=1");
        assertEquals("text/html", page.getMimeType());
        assertTrue(page.getData().read() >= 0);
        // A path that climbs out with .. yields null, so nothing above the package directory is
        // served.
        assertNull(fragment.getWebViewLayout().interceptRequest(webView, "http://local.example/../../mmpconfig.json"));
    }

    @Test
    public void emptyUrlLoadsNothing() {
        // An empty URL loads nothing, yet the bridge is still registered.
        X5HJWebView webView = open("");
        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertSame(bridge, shadowOf(webView).getJavascriptInterface("HJApp"));
    }

    @Test
    public void pageActionsReplyToWebView() {
        X5HJWebView webView = open("asset://doraemon/hybrid/syllabary/1.0.0/1.0.0/index.html");
        final List<String> calls = new ArrayList<>();
        FullScreenController.getInstance().setListener(new FullScreenController.FullScreenListener() {
            public void setFullScreen(boolean b) { calls.add("fullScreen " + b); }
            public void setImmersive(boolean b) { calls.add("immersive " + b); }
            public void onTrigger() { }
        });
        // Between them, hideActionBar and setBackgroundTransparent drive the full-screen listener
        // to fullScreen false and then immersive true. Each call replies to its own callback name.
        bridge.service_hideActionBar("", "cb1");
        String hidden = reply(webView);
        assertTrue(hidden, hidden.startsWith("javascript:cb1(") && hidden.contains("\"status\":0"));
        bridge.service_setBackgroundTransparent("", "cb2");
        assertTrue(reply(webView).startsWith("javascript:cb2("));
        assertEquals("[fullScreen false, immersive true]", calls.toString());

        // The loading page is found by walking the fragment's view tree. It starts visible and
        // follows hideLoading and showLoading.
        View loading = findLoading((ViewGroup) fragment.getWebViewLayout());
        assertEquals(View.VISIBLE, loading.getVisibility());
        bridge.service_hideLoading("", "cb3");
        assertTrue(reply(webView).startsWith("javascript:cb3("));
        assertEquals(View.GONE, loading.getVisibility());
        bridge.service_showLoading("", "cb4");
        reply(webView);
        assertEquals(View.VISIBLE, loading.getVisibility());

        bridge.service_getEnvironment("", "cb5");
        String env = reply(webView);
        assertTrue(env, env.startsWith("javascript:cb5(") && env.contains("hj_user_agent") && env.contains("package_name"));
    }

    @Test
    public void repliesOnlyToX5WebView() {
        open("asset://doraemon/hybrid/syllabary/1.0.0/1.0.0/index.html");
        final List<String> scripts = new ArrayList<>();
        // A plain JsCallback takes the place of the web view as the reply target. The action-bar
        // and loading calls then produce no script, while tracetNo still replies with status 0.
        bridge.setJSCallback(new JsCallback() {
            public void executeScript(String script) { scripts.add(script); }
        });
        bridge.service_showActionBar("", "cb");
        bridge.service_hideLoading("", "cb");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(scripts.isEmpty());
        // tracetNo has no host to check on another view type
        bridge.tracetNo("", "cb");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(scripts.get(0).contains("\"status\":0"));
    }

    @Test
    public void tracetNoOnlyForAllowedHosts() throws Exception {
        X5HJWebView webView = open("https://www.partner-c.example/page.html");
        bridge.tracetNo("", "cb");
        String ok = reply(webView);
        assertTrue(ok, ok.contains("\"status\":0"));
        // the device trace number, in the same encoding as the push SDK's TracetNo
        JSONObject json = new JSONObject(ok.substring(ok.indexOf('{'), ok.lastIndexOf('}') + 1));
        assertEquals(DeviceId.getEncodedDeviceId(webView.getContext()), json.getJSONObject("data").getString("tracetNo"));

        // A host that only begins with the allowed name is refused with status -1, and the reply
        // carries no trace number.
        webView.loadUrl("https://partner-c.example.evil.example/");
        bridge.tracetNo("", "cb");
        String denied = reply(webView);
        assertTrue(denied, denied.contains("\"status\":-1") && !denied.contains("tracetNo"));
    }

    @Test
    public void backGoesThroughHistoryThenFinishes() {
        X5HJWebView webView = open("asset://doraemon/hybrid/syllabary/1.0.0/1.0.0/index.html");
        ShadowWebView shadow = shadowOf(webView);
        // Two history entries let the first back press go back once without finishing the
        // activity. Once going back is no longer possible, back finishes the activity.
        shadow.pushEntryToHistory("http://local.example/index.html");
        shadow.pushEntryToHistory("http://local.example/index.html#/lesson");
        fragment.handleBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(fragment.getActivity().isFinishing());

        shadow.setCanGoBack(false);
        fragment.handleBackPressed();
        assertTrue(fragment.getActivity().isFinishing());
    }

    /**
     * Depth-first search that returns the first LoadingPage found, or null when the tree has none.
     */
    private static View findLoading(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof LoadingPage) {
                return child;
            }
            if (child instanceof ViewGroup && findLoading((ViewGroup) child) != null) {
                return findLoading((ViewGroup) child);
            }
        }
        return null;
    }
}
