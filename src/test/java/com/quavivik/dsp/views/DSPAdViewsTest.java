/*
 * Places the SDK's ad views in a plain activity's LinearLayout and loads ads by slot ID from the
 * StubServer through DspRig. Each test gets a new rig, which means a new server and a new
 * DSPSDK.initialize, and a new activity. Tests wait with rig.await, which pumps loopers and
 * started services until a condition holds. They then check the request paths rig.ads recorded and
 * the journal event IDs that rig.eventIds captured.
 */
package com.quavivik.dsp.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.DspRig;
import com.quavivik.dsp.R;
import com.quavivik.dsp.ad.store.DspHelper;
import com.quavivik.dsp.views.bindinstall.BindInstallView;
import com.quavivik.dsp.views.bulb.DSPSmallBulbView;
import com.quavivik.dsp.views.image.DSPImageTypeView;
import com.quavivik.dsp.views.image.ImageSupportNotifyView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's ad views in an activity, loading their ads from the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class DSPAdViewsTest {

    private DspRig rig;
    private Activity activity;
    private LinearLayout root;

    @Before
    public void setUp() throws Exception {
        rig = new DspRig();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new LinearLayout(activity);
        activity.setContentView(root);
    }

    @After
    public void tearDown() {
        // Tracking is switched off before the rig stops, so the batch switch turned on in one test
        // is off again for the next.
        DSPSDK.stopTracking();
        rig.stop();
    }

    /**
     * Yields null until the view has set its ad image, which is what the await conditions poll
     * for; the ID must name an ImageView inside the view, or the cast fails.
     */
    private static Drawable image(View view, int id) {
        return ((ImageView) view.findViewById(id)).getDrawable();
    }

    @Test
    public void imageViewShowsItsAdAndClickOpensTheBrowser() throws Exception {
        DSPImageTypeView view = new DSPImageTypeView(activity);
        root.addView(view);
        view.load("841");
        rig.await(() -> image(view, R.id.dsp_image_view) != null);
        rig.pump();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(rig.eventIds().contains("show"));
        // The click records an ACTION_VIEW start on the application's shadow rather than the
        // activity's, so the start is read from rig.app.
        view.performClick();
        Intent started = shadowOf(rig.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://m.ad.example/banner", started.getDataString());
    }

    @Test
    public void oneRequestFeedsTheChildViews() throws Exception {
        ImageSupportNotifyView parent = new ImageSupportNotifyView(activity);
        DSPImageTypeView child = new DSPImageTypeView(activity);
        root.addView(parent);
        root.addView(child);
        parent.addView(child);
        parent.load("841");
        rig.await(() -> image(child, R.id.dsp_image_view) != null && image(parent, R.id.dsp_image_view) != null);
        // Both the parent and the child show an image, yet the server saw a single ad request,
        // because the parent's load supplies the child.
        assertEquals(1, rig.ads.adRequests.size());
    }

    @Test
    public void withTheBatchSwitchOnRequestsGoTogether() throws Exception {
        // With tracking on, the loads for slots 841 and 872 go out as one /v3/getAd.batch request
        // instead of two /v3/getAd requests.
        DSPSDK.startTracking();
        DSPImageTypeView a = new DSPImageTypeView(activity);
        DSPImageTypeView b = new DSPImageTypeView(activity);
        root.addView(a);
        root.addView(b);
        a.load("841");
        b.load("872");
        rig.await(() -> image(a, R.id.dsp_image_view) != null && image(b, R.id.dsp_image_view) != null);
        // The request list is read while holding rig.ads' monitor, as the other reads of
        // adRequests in these tests do.
        synchronized (rig.ads) {
            assertEquals("[/v3/getAd.batch]", rig.ads.adRequests.toString());
        }
    }

    @Test
    public void bulbShowsItsGifAd() throws Exception {
        DSPSmallBulbView bulb = new DSPSmallBulbView(activity, null);
        root.addView(bulb);
        bulb.showAd("804");
        rig.await(() -> image(bulb, R.id.bulb_background) != null);
        // The class is compared by name, so the check needs no reference to the GIF library's
        // type.
        assertEquals("pl.droidsonroids.gif.GifDrawable", image(bulb, R.id.bulb_background).getClass().getName());
        assertTrue(rig.eventIds().contains("show"));
    }

    @Test
    public void bindInstallOffersTheAppAndDownloadsItWhenChecked() throws Exception {
        BindInstallView view = new BindInstallView(activity);
        root.addView(view);
        view.requestBindInstall("8");
        // The ad has arrived once the container holds exactly one child.
        rig.await(() -> ((LinearLayout) view.findViewById(R.id.bind_install_container)).getChildCount() == 1);
        assertNotNull(view.findViewById(R.id.bind_install_text));
        // Installing records a "selected" event and, once the download completes, a "downloaded"
        // event; the wait is on the later of the two.
        view.installIfChecked();
        rig.await(() -> rig.eventIds().contains("downloaded"));
        assertTrue(rig.eventIds().contains("selected"));
    }

    @Test
    public void eachDownloadedPackageOfAnotherSizeOpensTheInstaller() throws Exception {
        // Two packages of different size are downloaded in turn. Each start is taken off with
        // getNextStartedActivity so that the next pass's peek sees only the start its own download
        // caused.
        for (String apk : new String[]{"/apk/a.apk", "/apk/a-larger-package.apk"}) {
            DspHelper.download(rig.app, "http://u8.adapi.example" + apk);
            rig.await(() -> shadowOf(rig.app).peekNextStartedActivity() != null);
            assertEquals(Intent.ACTION_VIEW, shadowOf(rig.app).getNextStartedActivity().getAction());
        }
    }
}
