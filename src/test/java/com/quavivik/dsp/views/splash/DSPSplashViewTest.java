/*
 * Tests DSPSplashView in a plain activity, with a config like the app's: cache only, a 1000 ms
 * duration, and a listener whose calls are recorded with fixed prefixes. The tests cover the skip
 * countdown text, a click opening JSWebViewActivity, the 2000 ms answer window, a slot with no ad,
 * and the per-day cache. SplashCache keeps that cache in memory and stores its time in preferences
 * under PREF_CACHE_TIME_KEY_PREFIX plus the slot ID.
 */
package com.quavivik.dsp.views.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.quavivik.browser.JSWebViewActivity;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.dsp.DspRig;
import com.quavivik.dsp.R;
import com.quavivik.dsp.ad.model.DspAdEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash ad as the app's SplashActivity sets it up (DSPSplashView in an activity, the builder calls of showSplashAd). */
@RunWith(RobolectricTestRunner.class)
public class DSPSplashViewTest {

    private DspRig rig;
    private Activity activity;
    private DSPSplashView view;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        rig = new DspRig();
        // SplashCache.instances is static, so a cache left by an earlier test in the same JVM
        // would otherwise serve this one.
        SplashCache.instances.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new DSPSplashView(activity);
        activity.setContentView(view);
        // The listener maps onSkip to "a:main", onShow to "b:visible" and onDismiss to
        // "c:dismiss". onClick records the ad's sid, e.g. "click:1368".
        SplashConfig config = new SplashConfig.SplashConfigBuilder()
                .withListener(new DSPSplashView.SplashListener() {
                    public void onSkip() { calls.add("a:main"); }
                    public void onClick(DspAdEntity.Data data) { calls.add("click:" + data.getAd().getSid()); }
                    public void onShow() { calls.add("b:visible"); }
                    public void onDismiss() { calls.add("c:dismiss"); }
                })
                .withCacheOnly(true).withShowBottom(true).withLogoRes(R.drawable.ad_tip_icon)
                .withDuration(1000L).withTextColor(Color.WHITE).withBackgroundColor(Color.GRAY).build();
        view.setConfig(config);
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private Button skip() {
        return (Button) view.findViewById(R.id.splash_skip);
    }

    @Test
    public void showsTheDaysAdWithCountdownAndClickOpensItsPage() throws Exception {
        view.showSplash("368");
        rig.await(() -> skip().getVisibility() == View.VISIBLE);
        // Right after showing, the skip button counts from 2; after 1000 ms on the main looper it
        // reads 1, as the next test checks.
        assertEquals("跳过 2", skip().getText().toString());
        assertEquals("[b:visible]", calls.toString());
        assertTrue(rig.eventIds().toString(), rig.eventIds().contains("show"));

        // Clicking the ad starts JSWebViewActivity, calls onClick and onDismiss, and journals
        // "click", which the later pump hands over.
        view.findViewById(R.id.splash_click_layout).performClick();
        Intent started = shadowOf(rig.app).getNextStartedActivity();
        assertEquals(JSWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(calls.contains("click:1368") && calls.contains("c:dismiss"));
        rig.pump();
        assertTrue(rig.eventIds().contains("click"));
    }

    @Test
    public void countdownEndsTheSplashAndSkipIsTracked() throws Exception {
        view.showSplash("368");
        rig.await(() -> skip().getVisibility() == View.VISIBLE);
        rig.advance(1000);
        assertEquals("跳过 1", skip().getText().toString());
        skip().performClick();
        rig.pump();
        // Pressing skip only dismisses: the listener's onSkip, recorded as "a:main", is not called
        // here.
        assertEquals("[b:visible, c:dismiss]", calls.toString());
        assertTrue(rig.eventIds().contains("skip"));
    }

    @Test
    public void answerAfter2000msCountsAsNoAd() throws Exception {
        // The server holds its answer for 1500 ms of real time. The looper clock is then advanced
        // 2100 ms, past the 2000 ms window, while the answer is still pending, so the splash gives
        // up: dismiss first, then "a:main", with the skip button GONE.
        rig.ads.delayMs = 1500;
        view.showSplash("368");
        rig.await(() -> { synchronized (rig.ads) { return rig.ads.adRequests.contains("/v3/getAd"); } });
        // the clock runs past the 2000 ms window while the server is still answering
        rig.advance(2100);
        rig.await(() -> calls.contains("a:main"));
        assertEquals("[c:dismiss, a:main]", calls.toString());
        assertEquals(View.GONE, skip().getVisibility());
    }

    @Test
    public void noAdGoesToMain() throws Exception {
        view.showSplash("999");
        rig.await(() -> calls.contains("c:dismiss"));
        // Unlike the timeout case, a slot without an ad calls onSkip before onDismiss.
        assertEquals("[a:main, c:dismiss]", calls.toString());
    }

    /**
     * Counts only single /v3/getAd requests, not batch ones, while holding rig.ads' monitor.
     */
    private long adAsks() {
        synchronized (rig.ads) {
            return rig.ads.adRequests.stream().filter(p -> p.equals("/v3/getAd")).count();
        }
    }

    @Test
    public void onlyTodaysCachedAdIsShownWithoutAskingAgain() throws Exception {
        // The background request fills today's cache with one server ask. Showing then reads that
        // cache without asking again, and it empties the cache, so isCachedToday turns false.
        SplashUtils.requestSplash(rig.app, "368", "background", null);
        rig.await(() -> !SplashCache.getInstance("368").getCacheEntity().isEmpty());
        assertEquals(1, adAsks());
        view.showSplash("368");
        rig.await(() -> skip().getVisibility() == View.VISIBLE);
        assertEquals(1, adAsks());
        // shown: the cache is used up, so the next splash asks the server again
        assertTrue(SplashCache.getInstance("368").getCacheEntity().isEmpty());
        assertTrue(!SplashUtils.isCachedToday(rig.app, "368"));
    }

    @Test
    public void anAdCachedOnThisDayLastYearIsAskedForAgain() throws Exception {
        SplashUtils.requestSplash(rig.app, "368", "background", null);
        rig.await(() -> !SplashCache.getInstance("368").getCacheEntity().isEmpty());
        Calendar lastYear = Calendar.getInstance();
        // The day of year is read before the year changes and set again afterwards. This keeps the
        // number equal even when the add moves the date, such as from day 60 of a leap year. The
        // stored time therefore differs from today only in its year.
        int day = lastYear.get(Calendar.DAY_OF_YEAR);
        lastYear.add(Calendar.YEAR, -1);
        lastYear.set(Calendar.DAY_OF_YEAR, day);
        PreferenceHelper.getInstance(rig.app).putLong(SplashCache.PREF_CACHE_TIME_KEY_PREFIX + "368", lastYear.getTimeInMillis());
        // Clearing the in-memory instances makes SplashCache reload the cache time from
        // preferences. The year-old time then counts as stale, and a second ask is made.
        SplashCache.instances.clear();
        view.showSplash("368");
        rig.await(() -> skip().getVisibility() == View.VISIBLE);
        assertEquals(2, adAsks());
    }
}
