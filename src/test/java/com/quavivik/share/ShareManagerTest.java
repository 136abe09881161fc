/*
 * Robolectric tests of ShareManager that record each listener callback as "start", "success",
 * "fail", "cancel" or "unavailable" followed by the channel, then compare the recorded sequence.
 * Each share starts DummyActivity with the channel as an extra; runShare checks that intent and
 * runs the activity, which is where the callbacks fire. The listener is set in setUp on the
 * ShareManager that getInstance returns for the host activity. The tests cover the share panel,
 * the full-screen screen, and WeChat results coming back through WXEntryActivity.
 */
package com.quavivik.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.quavivik.share.model.ShareContent;
import com.quavivik.syllabary.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

    /**
     * Callback log in order; each test asserts on it after the shares run.
     */
    private final List<String> events = new ArrayList<>();
    private Activity host;
    /**
     * One content object, reused by every share in these tests.
     */
    private final ShareContent content = ShareContent.create().setTitle("五十音").setSummary("あいうえお").setTargetUrl("http://m.share.example/kana");

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareManager.getInstance(host).setListener(new ShareManager.ShareCallbackAdapter() {
            @Override
            public void onShareComplete(ShareContent c, ShareChannel channel) {
                // onShareComplete is logged as "start" because it is the first callback each share
                // produces.
                events.add("start " + channel);
            }

            @Override
            public void onShareSuccess(ShareContent c, ShareChannel channel) {
                events.add("success " + channel);
            }

            @Override
            public void onShareError(ShareContent c, ShareChannel channel) {
                events.add("fail " + channel);
            }

            @Override
            public void onShareCancel(ShareContent c, ShareChannel channel) {
                events.add("cancel " + channel);
            }

            @Override
            public void onDispatchShare(Context context, ShareContent c, ShareChannel channel) {
                // Calling super keeps the default handling, which the panel test shows copying the
                // channel name to the clipboard, before the event is logged.
                super.onDispatchShare(context, c, channel);
                events.add("unavailable " + channel);
            }
        });
    }

    private void runShare(Intent started, ShareChannel channel) {
        // Every share goes through DummyActivity carrying the chosen channel; running it with that
        // intent triggers the callbacks.
        assertEquals(DummyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(channel, started.getSerializableExtra(DummyActivity.BUNDLE_KEY_SHARE_CHANNEL));
        Robolectric.buildActivity(DummyActivity.class, started).setup();
    }

    @Test
    public void sharePanelSharesToWechatAndAppNotInstalledGoesToDispatchShare() {
        ShareManager.getInstance(host).showSharePanel(host, content, "分享到");
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        // Clicking the WeChat-friend item closes the panel and starts the share activity.
        panel.findViewById(R.id.share_item_wx_friend).performClick();
        assertFalse(panel.isShowing());

        runShare(shadowOf(host).getNextStartedActivity(), ShareChannel.CHANNEL_WX_FRIEND);

        // WeChat is not installed: the share goes to dispatchShare, which copies the channel text
        assertEquals(Arrays.asList("start CHANNEL_WX_FRIEND", "unavailable CHANNEL_WX_FRIEND"), events);
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the channel's display name.
        assertEquals("微信好友", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void fullScreenShareItemsShareOnTheirOwnClick() {
        ShareManager.getInstance(host).shareFullScreen(host, content);
        Intent screen = shadowOf(host).getNextStartedActivity();
        // shareFullScreen only starts FullScreenShareActivity; building it from that intent gives
        // the screen whose items are clicked.
        FullScreenShareActivity activity = Robolectric.buildActivity(FullScreenShareActivity.class, screen).setup().get();
        // The QQ item starts the share itself from the full-screen activity, not from the host.
        activity.findViewById(R.id.share_item_qq).performClick();

        runShare(shadowOf(activity).getNextStartedActivity(), ShareChannel.CHANNEL_QQ_FRIEND);
        assertEquals("start CHANNEL_QQ_FRIEND", events.get(0));
        // Exactly two events, so the single click shared only once.
        assertEquals(2, events.size());
    }

    @Test
    public void wechatResultsReachTheListenerOnceThroughWXEntryActivity() {
        // One entry activity is created and reused for all three shares.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        // Per the expected list, code 0 gives success, -2 gives cancel and -4 gives fail.
        int[] codes = {0, -2, -4};
        for (int code : codes) {
            ShareManager.getInstance(host).shareToWechatCircle(host, content);
            runShare(shadowOf(host).getNextStartedActivity(), ShareChannel.CHANNEL_WX_CIRCLE);
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = code;
            entry.onResp(resp);
            // the callback is one-shot: a second answer reaches no listener
            entry.onResp(resp);
        }
        // Each round logs start, unavailable because WeChat is absent, then a single result, even
        // though onResp runs twice.
        assertEquals(Arrays.asList(
                "start CHANNEL_WX_CIRCLE", "unavailable CHANNEL_WX_CIRCLE", "success CHANNEL_WX_CIRCLE",
                "start CHANNEL_WX_CIRCLE", "unavailable CHANNEL_WX_CIRCLE", "cancel CHANNEL_WX_CIRCLE",
                "start CHANNEL_WX_CIRCLE", "unavailable CHANNEL_WX_CIRCLE", "fail CHANNEL_WX_CIRCLE"), events);
    }
}
