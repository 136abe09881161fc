package com.quavivik.dsp;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quavivik.dsp.journal.DSPJournalService;
import com.quavivik.dsp.journal.event.JournalEvent;
import com.quavivik.stubserver.DspService;
import com.quavivik.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in ad server, the SDK started as the app starts it, and the journal service run as Android runs it. */
public class DspRig {

    public final Application app = RuntimeEnvironment.getApplication();
    public final StubServer server;
    public final DspService ads;
    /** The ids (f1) of the journal events captured so far, read as each intent arrives. */
    public final List<String> events = new ArrayList<>();
    public DSPJournalService service;
    private int startId;

    public DspRig() throws Exception {
        server = StubServer.start();
        ads = server.service(DspService.class);
        // as MainApplication.onCreate does (each test has a new Application); this init takes the place of its one
        shadowOf(app).clearStartedServices();
        DSPSDK.initialize(app, "8", "test", "secret");
    }

    public void stop() {
        if (service != null) service.onDestroy();
        server.stop();
    }

    /** Runs the main looper, hands started intents to DSPJournalService and runs its worker. */
    public void pump() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (!DSPJournalService.class.getName().equals(intent.getComponent().getClassName())) continue;
            if (DSPJournalService.ACTION_CAPTURE_DATA.equals(intent.getAction())) {
                events.add(((JournalEvent) intent.getSerializableExtra(DSPJournalService.EXTRA_EVENT_INFO)).getEventId());
            }
            if (service == null) service = Robolectric.buildService(DSPJournalService.class).create().get();
            service.onStartCommand(intent, 0, ++startId);
        }
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            try {
                shadowOf(looper).idle();
            } catch (RuntimeException quit) {
                // a looper that has quit
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void await(Callable<Boolean> done) throws Exception {
        long until = System.nanoTime() + 20_000_000_000L;
        while (!done.call()) {
            assertTrue("timed out", System.nanoTime() < until);
            pump();
            Thread.sleep(20);
        }
        // hands over what the last step started
        pump();
    }

    public void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        pump();
    }

    public List<String> eventIds() {
        return events;
    }
}
