/*
 * Robolectric tests for the JS-enabled web view activity. They cover launching it through its
 * start helper, page titles in the action bar, sub-resource errors, file chooser results, and
 * sharing started either by a page call on the bridge or by the action bar's share button. Page
 * calls run on a thread named JavaBridge. Each reply is read back as the last script the shadow
 * web view evaluated after the main looper was idled.
 */
package com.quavivik.browser;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.quavivik.hybrid.Navigator;
import com.quavivik.share.DummyActivity;
import com.quavivik.share.SharePanelDialog;
import com.quavivik.share.model.ShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class X5JSWebViewActivityTest {

    /** 页面的 JS 调用在 web view 的 JavaBridge 线程上到达，回复脚本交回 web view */
    private static String fromPage(X5JSWebViewActivity activity, Runnable call) throws InterruptedException {
        // The call is run and joined on its own thread, and then the main looper is idled so any
        // reply posted there reaches the web view. With an empty runnable this only flushes
        // pending work and returns the current last script.
        Thread bridge = new Thread(call, "JavaBridge");
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity.getWebView()).getLastEvaluatedJavascript();
    }

    private static BaseWebBrowserJSEvent bridge(X5JSWebViewActivity activity) {
        // The bridge is whatever object the activity registered under the HJApp interface name.
        return (BaseWebBrowserJSEvent) shadowOf(activity.getWebView()).getJavascriptInterface("HJApp");
    }

    private static X5JSWebViewActivity open(String url) {
        Application app = RuntimeEnvironment.getApplication();
        // start is given the application context. The intent it sends is taken from the
        // application shadow and used to build the activity.
        X5JSWebViewActivity.start(app, url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        X5JSWebViewActivity activity = Robolectric.buildActivity(X5JSWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** 与广告点击相同：X5JSWebViewActivity.start 发出的 intent 启动界面，标题取自页面，分享按钮打开分享面板 */
    @Test
    public void adClickShowsPageAndShareItemOpensPanel() {
        X5JSWebViewActivity activity = open("https://www.example.com/ad.html");
        assertEquals("https://www.example.com/ad.html", shadowOf(activity.getWebView()).getLastLoadedUrl());

        // A title pushed through the Navigator singleton reaches the action bar once the looper is
        // idled.
        Navigator.getInstance().navigate("Kana");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Kana", activity.getHJActionBar().getTitleView().getText().toString());

        activity.getHJActionBar().getFirstMenuButton().performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SharePanelDialog);
        // 面板的“显示中”标记是静态的，关掉以免影响之后的测试
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void pageTitleShowsInTheActionBar() {
        X5JSWebViewActivity activity = open("https://www.example.com/title.html");
        WebView webView = activity.getWebView();
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Kana");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Kana", activity.getHJActionBar().getTitleView().getText().toString());
    }

    /** 页面已载入，只有一张图片加载失败：失败页不盖住页面 */
    @Test
    public void failedImageDoesNotCoverTheLoadedPage() {
        X5JSWebViewActivity activity = open("https://www.example.com/page.html");
        WebView webView = activity.getWebView();
        // The failed request is not for the main frame. After the main page then finishes, the
        // retry button must stay hidden.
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
    public void fileInputGetsTheChosenFile() {
        X5JSWebViewActivity activity = open("https://www.example.com/upload.html");
        final Uri[][] chosen = new Uri[1][];
        // The value callback stores the array the chooser delivers; no chooser parameters are
        // passed.
        shadowOf(activity.getWebView()).getWebChromeClient().onShowFileChooser(activity.getWebView(), value -> chosen[0] = value, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picked content URI must come back as the first and only element.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://images/1")));
        assertEquals(Uri.parse("content://images/1"), chosen[0][0]);
    }

    /** 未装微信时 service_instantShare 分享到微信好友：页面收到 -1 “未安装微信” */
    @Test
    public void instantShareToAbsentWechatTellsThePage() throws Exception {
        X5JSWebViewActivity activity = open("https://www.example.com/share.html");
        // A WXFriends share from the page starts DummyActivity. Building that activity carries out
        // the share, and the page's reply arrives only after that, so the second flush reads it.
        fromPage(activity, () -> bridge(activity).service_instantShare("{\"platform\":\"WXFriends\",\"title\":\"Kana quiz\",\"link\":\"https://www.example.com/quiz\"}", "cb"));
        Robolectric.buildActivity(DummyActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        String reply = fromPage(activity, () -> { });
        // The reply must call cb with status -1 and the not-installed text.
        assertTrue(reply, reply.startsWith("javascript:cb(") && reply.contains("\"status\":-1") && reply.contains(activity.getString(R.string.wechat_not_installed)));
        // 适配器自带的剪贴板复制仍然进行
        assertEquals("微信好友", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        // 之后标题栏分享按钮选微信好友：页面未发起这次分享，cb 不再收到回复
        activity.getWebView().evaluateJavascript("mark", null);
        // The sentinel evaluated just before stays the last script. That shows the share started
        // from the action bar sent nothing to cb.
        activity.getHJActionBar().getFirstMenuButton().performClick();
        ShadowDialog.getLatestDialog().findViewById(com.quavivik.share.R.id.share_item_wx_friend).performClick();
        Robolectric.buildActivity(DummyActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        assertEquals("mark", fromPage(activity, () -> { }));
    }

    /** service_setShareInfo 之后，标题栏分享按钮分享页面设置的内容 */
    @Test
    public void shareButtonSharesWhatThePageSet() throws Exception {
        X5JSWebViewActivity activity = open("https://www.example.com/quiz.html");
        // Fields set here map to the shared content as follows: title to title, description to
        // summary, link to targetUrl and imageUrl to imageUrl.
        fromPage(activity, () -> bridge(activity).service_setShareInfo("{\"title\":\"Kana quiz\",\"description\":\"あいうえお\",\"link\":\"https://www.example.com/quiz\","
                + "\"imageUrl\":\"https://www.example.com/kana.png\",\"webviewUrl\":\"https://www.example.com/quiz.html\"}", "cb"));
        activity.getHJActionBar().getFirstMenuButton().performClick();
        ShadowDialog.getLatestDialog().findViewById(com.quavivik.share.R.id.share_item_wx_friend).performClick();
        // The content reaches DummyActivity as a serializable extra on the intent that the share
        // item starts.
        ShareContent shared = (ShareContent) shadowOf(activity).getNextStartedActivity().getSerializableExtra(DummyActivity.BUNDLE_KEY_SHARE_MODEL);
        assertEquals("Kana quiz あいうえお https://www.example.com/quiz https://www.example.com/kana.png",
                shared.title + " " + shared.summary + " " + shared.targetUrl + " " + shared.imageUrl);
    }
}
