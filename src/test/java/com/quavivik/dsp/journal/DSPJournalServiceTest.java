package com.quavivik.dsp.journal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quavivik.dsp.DspRig;
import com.quavivik.dsp.journal.cache.JournalDbHelper;
import com.quavivik.dsp.journal.event.JournalEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ad journal events: captured into DSPJournalService, stored, uploaded to the stand-in and removed once accepted. */
@RunWith(RobolectricTestRunner.class)
public class DSPJournalServiceTest {

    private DspRig rig;

    @Before
    public void setUp() throws Exception {
        Field db = JournalDbHelper.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        // a fresh process: the service has not yet had its init values
        for (String name : new String[]{"appKey", "userAgent"}) {
            Field init = DSPJournalService.class.getDeclaredField(name);
            init.setAccessible(true);
            init.set(null, null);
        }
        rig = new DspRig();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    private long stored() {
        return JournalDbHelper.getInstance(rig.app).countEntries();
    }

    private void track(String eid) {
        DSPJournalSender.getInstance().send(rig.app, new JournalEvent.Builder(rig.app, 1368, "req1", false, 1).build(), eid);
    }

    @Test
    public void oneEventGoesSingleAndIsDeleted() throws Exception {
        track("show");
        rig.pump();
        assertEquals(1, stored());
        rig.advance(6000);
        rig.await(() -> stored() == 0);
        assertEquals(1, rig.ads.sentTo("/v2/log").size());
        assertTrue(rig.ads.sentTo("/v2/log").get(0).body.contains("\"f1\":\"show\""));
        // the app id and user agent DSPSDK.initialize gave
        assertTrue(rig.ads.sentTo("/v2/log").get(0).body.contains("\"bf\":\"8\"") && rig.ads.sentTo("/v2/log").get(0).body.contains("\"bu\":\"secret\""));
    }

    private int sent() {
        return rig.ads.sentTo("/v2/log").size() + rig.ads.sentTo("/v2/logbatch").size();
    }

    @Test
    public void refusedUploadsAreKeptRetriedThenStoppedUntilTheNextEvent() throws Exception {
        // on wifi (type 10) each round is asked at once
        shadowOf((ConnectivityManager) rig.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // past the service's first upload round, 6 s after it starts
        rig.pump();
        rig.advance(6000);
        rig.ads.accept = false;
        track("show");
        track("click");
        rig.pump();
        rig.await(() -> sent() >= 7);
        int refused = sent();
        rig.advance(31000);
        Thread.sleep(500);
        rig.advance(31000);
        // after 6 failed rounds in a row the handler stops asking
        assertEquals(refused, sent());
        assertEquals(2, stored());
        rig.ads.accept = true;
        track("skip");
        rig.await(() -> stored() == 0);
        assertTrue(sent() > refused);
    }
}
