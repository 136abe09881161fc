/*
 * Exercises the hybrid browser activity under Robolectric, opening pages the way callers do:
 * JSWebViewActivity.start or BrowserManager records an intent on the application, and the test
 * builds and sets up the activity from that intent. Loads, errors, URL overrides, history, touches
 * and file choosing are then simulated through the shadow WebView's clients. The test checks what
 * the activity shows, loads, evaluates or starts. Many steps post work to the main looper, so
 * idle() is called before results are read. Singletons such as Navigator, JsBridge2,
 * KeyValueStore, CookieManager and AppContext carry state between the activity and the test.
 */
package com.quavivik.browser.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.widget.ListView;

import com.quavivik.browser.BrowserConfig;
import com.quavivik.browser.BaseWebBrowserJSEvent;
import com.quavivik.browser.BrowserManager;
import com.quavivik.browser.JSWebViewActivity;
import com.quavivik.browser.SystemJsEvent;
import com.quavivik.browser.R;
import com.quavivik.browser.app.helper.CookieSyncHelper;
import com.quavivik.framework.app.AppContext;
import com.quavivik.hybrid.JsBridge2;
import com.quavivik.hybrid.Navigator;
import com.quavivik.hybrid.model.ActionItem;
import com.quavivik.hybrid.model.ActionListResponse;
import com.quavivik.hybrid.model.LogMessage;
import com.quavivik.hybrid.model.MessageLevel;
import com.quavivik.hybrid.request.KeyValueStore;
import com.quavivik.share.DummyActivity;
import com.quavivik.syllabary.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HJWebViewActivityTest {
    /**
     * Gives each test its own directory, removed afterwards, for the files that the local-resource
     * and package tests serve.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Activities are started through this context, and its shadow records each started intent,
     * which getNextStartedActivity reads back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** 与广告点击相同：JSWebViewActivity.start 发出的 intent 启动界面 */
    private HJWebViewActivity open(String url) {
        // start only records the intent. Building the activity from it with setup runs create
        // through resume, and idle then lets the posted page load happen before the caller
        // asserts.
        JSWebViewActivity.start(app, url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        HJWebViewActivity activity = Robolectric.buildActivity(JSWebViewActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs every task already queued on the main looper, so work that the activity or another
        // thread posted is done before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String read(WebResourceResponse response) {
        // The \A delimiter makes the whole stream one token, so next returns the full body; an
        // empty body throws NoSuchElementException.
        return new Scanner(response.getData(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void adClickShowsPageWithTitleFromPage() {
        HJWebViewActivity activity = open("https://www.example.com/ad.html");
        assertEquals("https://www.example.com/ad.html", shadowOf(activity.getWebView()).getLastLoadedUrl());

        // No activity is passed here, yet the title must still reach the open page's action bar
        // once idle runs the posted update.
        Navigator.getInstance().navigate("Kana");
        idle();
        assertEquals("Kana", activity.getHJActionBar().getTitleView().getText().toString());
    }

    @Test
    public void browserManagerOpensPageWithItsBridge() {
        // Even with null as the last argument, the page must still load, and the given event
        // object must be registered as the HJApp JavaScript interface.
        BrowserManager.getInstance().openWithEventOptions(app, "https://www.example.com/login.html", new SystemJsEvent(), null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        HJWebViewActivity activity = Robolectric.buildActivity(HJWebViewActivity.class, intent).setup().get();
        idle();
        assertTrue(shadowOf(activity.getWebView()).getJavascriptInterface("HJApp") instanceof SystemJsEvent);
        assertEquals("https://www.example.com/login.html", shadowOf(activity.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void pagesStartedTogetherKeepTheirOwnBridges() {
        SystemJsEvent first = new SystemJsEvent();
        SystemJsEvent second = new SystemJsEvent();
        // Both intents are recorded before either activity exists, and the activities are then
        // built in reverse order. Because assertSame checks identity, each page must take its
        // bridge from its own intent, not from whichever bridge was set last.
        JSWebViewActivity.start(app, "https://www.example.com/a.html", first);
        Intent firstIntent = shadowOf(app).getNextStartedActivity();
        JSWebViewActivity.start(app, "https://www.example.com/b.html", second);
        Intent secondIntent = shadowOf(app).getNextStartedActivity();
        HJWebViewActivity activity = Robolectric.buildActivity(JSWebViewActivity.class, secondIntent).setup().get();
        assertSame(second, shadowOf(activity.getWebView()).getJavascriptInterface("HJApp"));
        activity = Robolectric.buildActivity(JSWebViewActivity.class, firstIntent).setup().get();
        assertSame(first, shadowOf(activity.getWebView()).getJavascriptInterface("HJApp"));
    }

    @Test
    public void pageMenuItemCallsBackAndBackFinishesWithoutHistory() {
        HJWebViewActivity activity = open("https://www.example.com/menu.html");
        // The action name is what the click later evaluates in the page: the last evaluated
        // JavaScript must contain onSave.
        ActionItem item = new ActionItem();
        item.setTitle("Save");
        item.setActionName("onSave");
        ActionListResponse response = new ActionListResponse();
        response.setActions(Collections.singletonList(item));
        Navigator.getInstance().navigate(response, activity);

        View menu = activity.getHJActionBar().getTextMenuButton();
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.performClick();
        assertTrue(shadowOf(activity.getWebView()).getLastEvaluatedJavascript().contains("onSave"));

        // The page has no history to go back to, so back closes the activity instead.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshItemReloadsCurrentPageWithHeaders() {
        HJWebViewActivity activity = open("https://www.example.com/a.html");
        HJWebView webView = (HJWebView) activity.getWebView();
        // Navigating inside the WebView changes the current page. The refresh must reload b, not
        // the a the activity was opened with, and must send the TracetNo header.
        webView.loadUrl("https://www.example.com/b.html");
        activity.getHJActionBar().getFirstMenuButton().performClick();
        assertEquals("https://www.example.com/b.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getLastAdditionalHttpHeaders().containsKey("TracetNo"));
    }

    @Test
    public void backSkipsHistoryEntriesOfTheSameUrl() {
        HJWebViewActivity activity = open("https://www.example.com/a.html");
        HJWebView webView = (HJWebView) activity.getWebView();
        // 页面内跳转记入历史：a, b, b（b 重复加载）
        for (String url : new String[]{"a", "b", "b"}) {
            shadowOf(webView).pushEntryToHistory("https://www.example.com/" + url + ".html");
        }

        // The current entry is the last b. Back must also step over the earlier b, since it is the
        // same URL, and land on a.
        activity.onBackPressed();
        assertEquals("https://www.example.com/a.html", webView.getUrl());
    }

    @Test
    public void backWithOnlyTheCurrentPageInHistoryClosesThePage() {
        HJWebViewActivity activity = open("https://www.example.com/b.html");
        HJWebView webView = (HJWebView) activity.getWebView();
        // 同一页面加载两次：历史 b, b
        shadowOf(webView).pushEntryToHistory("https://www.example.com/b.html");
        shadowOf(webView).pushEntryToHistory("https://www.example.com/b.html");

        // Every history entry equals the current URL, so there is nowhere different to go back to
        // and the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedLoadShowsFailPageAndTransparentPageToastsAndCloses() {
        HJWebViewActivity activity = open("https://www.example.com/fail.html");
        HJWebView webView = (HJWebView) activity.getWebView();
        // The error is reported with the four-argument callback, then the page finishes; after
        // that the retry button and the retry icon must both be visible.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "https://www.example.com/fail.html");
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://www.example.com/fail.html");
        assertEquals(View.VISIBLE, activity.findViewById(com.quavivik.browserkit.R.id.retry_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(com.quavivik.browserkit.R.id.retry_icon).getVisibility());

        // In immersive mode the same failure shows no retry page: a toast with web_load_error
        // appears and the activity finishes.
        activity.setImmersive(true);
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "https://www.example.com/fail.html");
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://www.example.com/fail.html");
        assertEquals(app.getString(R.string.web_load_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** 页面已载入，只有一张图片加载失败：失败页不盖住页面 */
    @Test
    public void failedImageDoesNotCoverTheLoadedPage() {
        HJWebViewActivity activity = open("https://www.example.com/page.html");
        HJWebView webView = (HJWebView) activity.getWebView();
        // The newer callback carries the request. isForMainFrame returning false marks the failure
        // as a sub-resource, which must leave the retry button gone.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://www.example.com/kana.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "offline"; }
        });
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://www.example.com/page.html");
        assertEquals(View.GONE, activity.findViewById(com.quavivik.browserkit.R.id.retry_button).getVisibility());
    }

    @Test
    public void sessionExpiredPageWithoutLoginSaysSoAndReloadsThePage() {
        HJWebViewActivity activity = open("https://www.example.com/lesson.html");
        HJWebView webView = (HJWebView) activity.getWebView();
        // Another page is loaded after opening, so the reload check below shows which URL is used:
        // the opened lesson page, not the later page and not the returnurl value.
        webView.loadUrl("https://www.example.com/other.html");
        // Returning true means the WebView itself does not follow the expired URL. The toast and
        // the reload come after the posted work runs, hence the idle.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://pass.example/m/expired.aspx?returnurl=/home"));
        idle();
        assertEquals(app.getString(R.string.login_expired), ShadowToast.getTextOfLatestToast());
        assertEquals("https://www.example.com/lesson.html", shadowOf(webView).getLastLoadedUrl());
    }

    /** 会话过期且无法重新登录：登出后写入的默认 cookie（HJUserAgent）留给重新载入的页面；X5 同样 */
    @Test
    public void sessionExpiredPageWithoutLoginKeepsTheDefaultCookies() {
        HJWebViewActivity activity = open("https://www.example.com/lesson.html");
        HJWebView webView = (HJWebView) activity.getWebView();
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://pass.example/m/expired.aspx?returnurl=/home"));
        idle();
        // String.valueOf gives the message "null" when no cookie is set, instead of failing while
        // building the message.
        String cookies = CookieManager.getInstance().getCookie(".main.example");
        assertTrue(String.valueOf(cookies), cookies != null && cookies.contains("HJUserAgent="));

        // Calls the helper directly with an X5HJWebView and null for the last two arguments, then
        // checks that the same cookie survives this path too.
        new CookieSyncHelper().handleExpiredUrl(activity, new X5HJWebView(activity),
                "https://pass.example/m/expired.aspx?returnurl=/home", "https://www.example.com/lesson.html", null, null);
        idle();
        cookies = CookieManager.getInstance().getCookie(".main.example");
        assertTrue(String.valueOf(cookies), cookies != null && cookies.contains("HJUserAgent="));
    }

    @Test
    public void localResourcesAreServedAndTraversalRefused() throws Exception {
        HJWebViewActivity activity = open("asset://doraemon/hybrid/syllabary/1.0.0/1.0.0/index.html");
        HJWebViewLayout layout = activity.getWebViewLayout();
        // The query and fragment do not stop index.html being found in the package, and the
        // response is typed text/html.
        WebResourceResponse page = layout.shouldInterceptUrl(activity.getWebView(), "http://local.example/index.html?v=1#top");
        assertEquals("text/html", page.getMimeType());
        assertTrue(read(page).contains("<"));
        // Encoded ../ segments that would climb out of the package must return null, so nothing is
        // intercepted or served.
        assertNull(layout.shouldInterceptUrl(activity.getWebView(), "http://local.example/..%2F..%2F..%2F..%2F..%2Fmime.txt"));

        File script = folder.newFile("app.js");
        new FileOutputStream(script).write("var a;".getBytes("UTF-8"));
        // KeyValueStore maps the hjlocalresource URL to a file path; interception serves that file
        // with the JavaScript type asserted next.
        KeyValueStore.putValue("hjlocalresource://script", script.getPath());
        WebResourceResponse stored = layout.shouldInterceptUrl(activity.getWebView(), "hjlocalresource://script");
        assertEquals("application/javascript", stored.getMimeType());
        assertEquals("var a;", read(stored));
    }

    @Test
    public void offlineConfigShowsThePackagePage() {
        // The case under test is no active network with offline mode turned on in the config.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        JSWebViewActivity.start(app, "asset://doraemon/hybrid/syllabary/1.0.0/1.0.0/index.html", new SystemJsEvent(),
                new BrowserConfig.BrowserConfigBuilder().setOfflineEnabled(true).build());
        Intent intent = shadowOf(app).getNextStartedActivity();
        HJWebViewActivity activity = Robolectric.buildActivity(HJWebViewActivity.class, intent).setup().get();
        idle();
        // The asset package page is served under the local.example host, not loaded from its asset
        // URL.
        assertEquals("http://local.example/index.html", shadowOf(activity.getWebView()).getLastLoadedUrl());
    }

    /** 与登录页相同：离线包的本地页面，配置未开离线模式 */
    @Test
    public void packagePageWithoutOfflineConfigIsLoaded() {
        HJWebViewActivity activity = open("asset://doraemon/hybrid/syllabary/1.0.0/1.0.0/index.html");
        // The same local URL appears without the offline config, so offline mode is not what
        // rewrites the address.
        assertEquals("http://local.example/index.html", shadowOf(activity.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void sdcardPackageRefusesPathsOutsideItsFolder() throws Exception {
        File dir = folder.newFolder("pkg");
        new FileOutputStream(new File(dir, "index.html")).write("<p>".getBytes("UTF-8"));
        new FileOutputStream(folder.newFile("secret.txt")).write("x".getBytes("UTF-8"));
        HJWebViewActivity activity = open("data://" + dir.getPath() + "/index.html");
        HJWebViewLayout layout = activity.getWebViewLayout();
        assertEquals("<p>", read(layout.shouldInterceptUrl(activity.getWebView(), "http://local.example/index.html")));
        // secret.txt sits in the folder above pkg and exists, so null here shows the refusal comes
        // from the path, not from a missing file.
        assertNull(layout.shouldInterceptUrl(activity.getWebView(), "http://local.example/../secret.txt"));
    }

    @Test
    public void tripleTapOpensDebugPanelListingBridgeLog() {
        AppContext context = AppContext.getInstance();
        // Re-initialises the app context with its current environment, mode and channel, passing
        // true as the last argument, before the page is opened.
        context.init(app, context.getEnvironment(), context.getMode(), context.getChannel(), true);
        HJWebViewActivity activity = open("https://www.example.com/debug.html");
        // Three ACTION_DOWN events at one pointer position, each timed at the current uptime, make
        // a quick triple tap on the WebView.
        for (int i = 0; i < 3; i++) {
            long now = SystemClock.uptimeMillis();
            activity.getWebView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
        View panel = activity.findViewById(R.id.debug_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // A log from the bridge's listener must reach the panel, where the newest entry is the
        // adapter's last item.
        JsBridge2.getInstance().getLogListener().onLog(new LogMessage("bridge says hi", MessageLevel.DEBUG, 0));
        ListView list = (ListView) panel.findViewById(com.quavivik.debug.R.id.debug_panel_list);
        LogMessage last = (LogMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals("bridge says hi", last.getMessage());
    }

    @Test
    public void fileChooserDownloadsAndOtherSchemesGoToOtherApps() {
        HJWebViewActivity activity = open("https://www.example.com/upload.html");
        HJWebView webView = (HJWebView) activity.getWebView();
        // A one-slot holder lets the anonymous callback hand the chosen URIs back, since a local
        // variable it captures must be effectively final.
        final Uri[][] chosen = new Uri[1][];
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        });
        // The activity starts a chooser for a result. Feeding it RESULT_OK with one content URI
        // must deliver an array whose first element is that URI.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://images/1")));
        assertEquals(Uri.parse("content://images/1"), chosen[0][0]);

        // The download is passed on: the application must start ACTION_VIEW on the file URL.
        activity.getWebViewLayout().onDownloadStart("https://www.example.com/kana.pdf", "", "", "application/pdf", 10);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.com/kana.pdf", view.getDataString());

        // A non-web scheme is taken over, so true is returned and the WebView keeps a current URL.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://dl/business"));
        assertNotNull(webView.getUrl());
    }

    /** 未装 QQ 时 service_share 的面板分享到 QQ：页面在 JavaBridge 线程上发起，收到 -1 “未安装QQ” */
    @Test
    public void panelShareToAbsentQqTellsThePage() throws Exception {
        HJWebViewActivity activity = sharePanelPick(com.quavivik.share.R.id.share_item_qq);
        idle();
        // The reply is JavaScript that calls cb, the callback name passed to service_share, with
        // status -1 and the qq_not_installed text.
        String reply = shadowOf(activity.getWebView()).getLastEvaluatedJavascript();
        assertTrue(reply, reply.startsWith("javascript:cb(") && reply.contains("\"status\":-1") && reply.contains(app.getString(R.string.qq_not_installed)));
    }

    /** service_share 的面板分享到微信朋友圈，微信回复成功：页面收到 0 “分享成功” */
    @Test
    public void panelShareThatSucceedsTellsThePage() throws Exception {
        HJWebViewActivity activity = sharePanelPick(com.quavivik.share.R.id.share_item_wx_circle);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        // The WX entry activity is created directly and handed a response with errCode 0. The page
        // must then get status 0 and the share_success text.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        idle();
        String reply = shadowOf(activity.getWebView()).getLastEvaluatedJavascript();
        assertTrue(reply, reply.startsWith("javascript:cb(") && reply.contains("\"status\":0") && reply.contains(app.getString(R.string.share_success)));
    }

    /** The page calls service_share on its JavaBridge thread and the user picks an item in the panel. */
    private HJWebViewActivity sharePanelPick(int item) throws InterruptedException {
        HJWebViewActivity activity = open("https://www.example.com/share.html");
        BaseWebBrowserJSEvent bridge = (BaseWebBrowserJSEvent) shadowOf(activity.getWebView()).getJavascriptInterface("HJApp");
        // The thread is named JavaBridge, the thread name Android WebView uses for JavaScript
        // interface calls. join waits until service_share has returned before the panel is looked
        // for.
        Thread page = new Thread(() -> bridge.service_share("{\"title\":\"Kana quiz\",\"link\":\"https://www.example.com/quiz\"}", "cb"), "JavaBridge");
        page.start();
        page.join();
        // The share panel only exists after idle, and the newest dialog is that panel.
        idle();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        // Building and setting up a DummyActivity from the intent the page's activity started lets
        // the picked share go on.
        Robolectric.buildActivity(DummyActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        return activity;
    }
}
