/*
 * Tests the foreground splash that the monitor started by DSPSDK.initialize drives. A launch
 * activity shows a splash configured to come back, which uses up the cache. Pausing and stopping
 * the main activity makes the monitor prefetch the slot, and starting it again records a start of
 * DSPForegroundSplashActivity, which the test builds and waits on. setUp resets the monitor's
 * static instance, the window count and the cache before building the rig, since the rig's
 * initialize starts the monitor.
 */
package com.quavivik.dsp.views.splash;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quavivik.dsp.DspRig;
import com.quavivik.dsp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Foreground splash: the monitor DSPSDK.initialize starts, driven by real activities going to background and back. */
@RunWith(RobolectricTestRunner.class)
public class SplashLifecycleMonitorTest {

    private DspRig rig;

    @Before
    public void setUp() throws Exception {
        // the tracker and caches are per process; each test has a new Application
        ReflectionHelpers.setStaticField(SplashLifecycleMonitor.class, "instance", null);
        // Sets the static window count on DSPSplashView back to zero for this test.
        ReflectionHelpers.setStaticField(DSPSplashView.class, "windowCount", 0);
        SplashCache.instances.clear();
        rig = new DspRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void backgroundPrefetchesAndReturnShowsForegroundSplash() throws Exception {
        // the launch splash, configured to come back in the foreground
        ActivityController<Activity> launch = Robolectric.buildActivity(Activity.class).setup();
        // autoShow makes this slot come back in the foreground; cache only keeps the first show to
        // cached content.
        DSPSplashView view = new DSPSplashView(launch.get());
        launch.get().setContentView(view);
        SplashConfig config = new SplashConfig.SplashConfigBuilder().withCacheOnly(true).build();
        config.setAutoShow(true);
        config.setTimeout(1);
        view.setConfig(config);
        view.showSplash("368");
        rig.await(() -> view.findViewById(R.id.splash_skip).getVisibility() == View.VISIBLE);
        // The launch splash has used up the cache, so a cached ad later can only come from the
        // background prefetch.
        assertTrue(SplashCache.getInstance("368").getCacheEntity().isEmpty());

        ActivityController<Activity> main = Robolectric.buildActivity(Activity.class).setup();
        // The launch activity is torn down, and its recorded starts are cleared, so the start read
        // after main returns is the foreground splash alone.
        launch.pause().stop().destroy();
        shadowOf(rig.app).clearNextStartedActivities();

        // Only main is left, and stopping it puts the app in the background, which is when the
        // monitor prefetches and stamps today's cache.
        main.pause().stop();
        rig.await(() -> SplashUtils.isSplashCached(rig.app, "368"));
        assertTrue(SplashUtils.isCachedToday(rig.app, "368"));

        // Starting main again brings the app back, and the monitor responds by starting
        // DSPForegroundSplashActivity.
        main.start();
        Intent started = shadowOf(rig.app).getNextStartedActivity();
        assertEquals(DSPForegroundSplashActivity.class.getName(), started.getComponent().getClassName());
        DSPForegroundSplashActivity splash = Robolectric.buildActivity(DSPForegroundSplashActivity.class, started).setup().get();
        rig.await(() -> splash.findViewById(R.id.splash_skip).getVisibility() == View.VISIBLE);
    }
}
