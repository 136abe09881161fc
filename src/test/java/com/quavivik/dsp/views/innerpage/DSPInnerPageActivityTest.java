/*
 * Tests DSPSDK.startInnerPage: the host activity asks the StubServer for slot 872, and the SDK
 * reports through the option's DSPPageCallback and starts DSPInnerPageActivity. Robolectric only
 * records that start, so the test builds the activity itself from the recorded intent and waits
 * for its content to become visible. The listener and callback made in setUp append to calls, so
 * the order of success, impression and click can be asserted as a single string. Slot 999 yields
 * fail and no activity start.
 */
package com.quavivik.dsp.views.innerpage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.DspRig;
import com.quavivik.dsp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The inner page ad as an app opens it: DSPSDK.startInnerPage from an activity. */
@RunWith(RobolectricTestRunner.class)
public class DSPInnerPageActivityTest {

    private DspRig rig;
    private Activity host;
    /**
     * Callback names in the order they arrived, each with its URL where there is one; asserted
     * through List.toString.
     */
    private final List<String> calls = new ArrayList<>();
    private DSPInnerPageOption option;

    @Before
    public void setUp() throws Exception {
        rig = new DspRig();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        option = new DSPInnerPageOption.Builder()
                .withListener(new DSPClickListener() {
                    public void onClick(String url) { calls.add("click " + url); }
                    public void onImpression(String url) { calls.add("impression " + url); }
                    public boolean shouldClose() { return true; }
                })
                .withCallback(new DSPPageCallback() {
                    public void onSuccess(DSPCreative creative) { calls.add("success"); }
                    public void onFail() { calls.add("fail"); }
                }).build();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void fetchesPreloadsShowsRetriesAndCloses() throws Exception {
        DSPSDK.startInnerPage(host, "872", option);
        // The page is started from the host activity, so the start is read from the host's shadow,
        // not the application's.
        rig.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(DSPInnerPageActivity.class.getName(), intent.getComponent().getClassName());

        // The recorded intent is turned into a real activity; setup runs it through create, start
        // and resume so that it loads its ad.
        DSPInnerPageActivity page = Robolectric.buildActivity(DSPInnerPageActivity.class, intent).setup().get();
        rig.await(() -> page.findViewById(R.id.dsp_ad_inner_page_content).getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) page.findViewById(R.id.dsp_ad_image_view)).getDrawable());
        // Exactly one success, then one impression carrying the ad's URL, and no click.
        assertEquals("[success, impression https://m.ad.example/inner]", calls.toString());
        // Before the retry, calls is [success, impression], at indices 0 and 1. The retry adds
        // success at 2 and impression at 3, and 3 > max(2, 1) holds only once that new impression
        // comes after the new success.
        page.retry();
        // the retry's success, then its image shown
        rig.await(() -> calls.lastIndexOf("impression https://m.ad.example/inner") > Math.max(calls.lastIndexOf("success"), 1));

        // Closing finishes the activity and journals a "close" event, which the pump then hands to
        // the journal service so that it is the last captured ID.
        page.findViewById(R.id.dsp_ad_inner_page_close_button).performClick();
        rig.pump();
        assertTrue(page.isFinishing());
        assertEquals("close", rig.eventIds().get(rig.eventIds().size() - 1));
    }

    @Test
    public void adImageFitsTheScreenWidth() throws Exception {
        DSPSDK.startInnerPage(host, "872", option);
        rig.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        DSPInnerPageActivity page = Robolectric.buildActivity(DSPInnerPageActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        rig.await(() -> page.findViewById(R.id.dsp_ad_inner_page_content).getVisibility() == View.VISIBLE);
        int width = page.findViewById(R.id.dsp_ad_image_view).getLayoutParams().width;
        // The width set on the image's layout params must be positive and no wider than the
        // display, so the image is scaled to the screen instead of keeping its natural size.
        assertTrue("image width " + width, width > 0 && width <= page.getResources().getDisplayMetrics().widthPixels);
    }

    @Test
    public void optionWithOnlyACallbackOpensThePage() throws Exception {
        // The builder is given no listener, so the page must still open with only a callback set.
        DSPInnerPageOption callbackOnly = new DSPInnerPageOption.Builder()
                .withCallback(new DSPPageCallback() {
                    public void onSuccess(DSPCreative creative) { calls.add("success"); }
                    public void onFail() { calls.add("fail"); }
                }).build();
        DSPSDK.startInnerPage(host, "872", callbackOnly);
        // The test waits for success before it looks for the activity start.
        rig.await(() -> calls.contains("success"));
        rig.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(DSPInnerPageActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noAdReportsFailAndOpensNoPage() throws Exception {
        DSPSDK.startInnerPage(host, "999", option);
        rig.await(() -> calls.contains("fail"));
        // The peek reads the host's started activities without taking one off; null means nothing
        // was started at all.
        assertTrue(shadowOf(host).peekNextStartedActivity() == null);
    }
}
