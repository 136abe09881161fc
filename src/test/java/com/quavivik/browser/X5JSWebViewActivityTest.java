package com.quavivik.browser;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quavivik.hybrid.Navigator;
import com.quavivik.share.SharePanelDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class X5JSWebViewActivityTest {

    /** 与广告点击相同：X5JSWebViewActivity.start 发出的 intent 启动界面，标题取自页面，分享按钮打开分享面板 */
    @Test
    public void adClickShowsPageAndShareItemOpensPanel() {
        Application app = RuntimeEnvironment.getApplication();
        X5JSWebViewActivity.start(app, "https://www.example.com/ad.html");
        Intent intent = shadowOf(app).getNextStartedActivity();
        X5JSWebViewActivity activity = Robolectric.buildActivity(X5JSWebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.example.com/ad.html", shadowOf(activity.getWebView()).getLastLoadedUrl());

        Navigator.getInstance().navigate("Kana");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Kana", activity.getHJActionBar().getTitleView().getText().toString());

        activity.getHJActionBar().getFirstMenuButton().performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SharePanelDialog);
        // 面板的“显示中”标记是静态的，关掉以免影响之后的测试
        ShadowDialog.getLatestDialog().dismiss();
    }
}
