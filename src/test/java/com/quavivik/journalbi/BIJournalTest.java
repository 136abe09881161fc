/*
 * Exercises the BI journal end to end under Robolectric. Analytics calls go in through several
 * facades, rows are checked in the SQLite table, and uploads are checked against a stub server
 * that records each request. Robolectric does not run service starts, so pump delivers every
 * BIJournalService intent to one service instance it creates lazily, then idles all loopers. await
 * and awaitUpload poll with a 15 s real-time limit; awaitUpload also moves the main looper clock
 * forward so periodic uploads fire.
 */
package com.quavivik.journalbi;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quavivik.bisdk.analytics.BIAgent;
import com.quavivik.bisdk.api.BiApi;
import com.quavivik.bisdk.api.BiSdkApi;
import com.quavivik.bisdk.api.callback.ResultCallback;
import com.quavivik.bisdk.api.model.ApiResponse;
import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.bisdk.api.model.LogType;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.framework.analytics.AnalyticsAgent;
import com.quavivik.framework.analytics.EventTracker;
import com.quavivik.framework.bi.BIManager;
import com.quavivik.journalbi.journal.BIJournalService;
import com.quavivik.journalbi.journal.helper.DeviceInfo;
import com.quavivik.journalbi.journal.db.AnalyticsDbHelper;
import com.quavivik.journalbi.journal.db.AnalyticsRecord;
import com.quavivik.stubserver.BiLogService;
import com.quavivik.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The BI journal as the app uses it: the facades hand on to the client MainApplication creates, BIJournalService
 * is started as Android starts it, rows land in SQLite and go to the stand-in BI journal server.
 */
@RunWith(RobolectricTestRunner.class)
public class BIJournalTest {

    private Application app;
    /**
     * Created by pump on the first journal intent. A test may destroy and null it to stand for a
     * new process.
     */
    private BIJournalService service;
    /**
     * Rises by one on each delivered start, as Android numbers the starts of a running service.
     */
    private int startId;
    private StubServer server;
    /**
     * The stub's record of requests by path, plus its accept flag, which decides whether uploads
     * succeed.
     */
    private BiLogService bi;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clears the helper's static instance, so getInstance builds one on this test's
        // Application instead of reusing one tied to an earlier test's.
        Field db = AnalyticsDbHelper.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        server = StubServer.start();
        bi = server.service(BiLogService.class);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.onDestroy();
        }
        server.stop();
    }

    private BiApi client() {
        return BiSdkApi.getInstance().getClient();
    }

    /** Starts the intents sent to BIJournalService the way Android does, and lets every thread run. */
    private void pump() {
        // Three rounds, because idling loopers can start further service intents or post further
        // work. Each round picks up what the previous one produced.
        for (int round = 0; round < 3; round++) {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                // Other services' starts are drained from the queue but not run.
                if (!BIJournalService.class.getName().equals(intent.getComponent().getClassName())) {
                    continue;
                }
                // Android keeps one running instance and passes each start to onStartCommand, so
                // the instance is reused until a test nulls it.
                if (service == null) {
                    service = Robolectric.buildService(BIJournalService.class).create().get();
                }
                service.onStartCommand(intent, 0, ++startId);
            }
            // Includes background loopers as well as the main one. A looper that has quit throws
            // on idle and is skipped.
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                try {
                    shadowOf(looper).idle();
                } catch (RuntimeException quit) {
                    // a looper that has quit
                }
            }
        }
    }

    private void await(Callable<Boolean> done) throws Exception {
        // Deadline 15 s of real time ahead, in nanoseconds.
        long until = System.nanoTime() + 15_000_000_000L;
        while (!done.call()) {
            assertTrue("timed out", System.nanoTime() < until);
            pump();
            // The short real sleep lets threads outside the loopers, such as network calls to the
            // stub server, make progress between polls.
            Thread.sleep(20);
        }
    }

    /** Lets the clock run in 31 s steps until done: the journal uploads every 30 s. */
    private void awaitUpload(Callable<Boolean> done) throws Exception {
        long until = System.nanoTime() + 15_000_000_000L;
        while (!done.call()) {
            assertTrue("timed out", System.nanoTime() < until);
            // Each step is 31 s, so every call crosses at least one 30 s upload period.
            advance(31);
            Thread.sleep(50);
        }
    }

    private void advance(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        pump();
    }

    private List<AnalyticsRecord> rows(LogType type) {
        List<AnalyticsRecord> list = new ArrayList<>();
        // A limit of 1000 is far above what any test stores, so all pending rows are seen. Rows
        // are kept only when their action type code matches the requested LogType.
        for (AnalyticsRecord r : AnalyticsDbHelper.getInstance(app).queryPending(1000)) {
            if (r.getActionType() == type.getCode()) list.add(r);
        }
        // Reverses the order queryPending returned.
        Collections.reverse(list);
        return list;
    }

    @Test
    public void pageStartAndEndMakeOneActivityRow() {
        BIAgent.onPageStart("SplashActivity");
        pump();
        // A page start alone writes no activity row; the row comes with the matching end.
        assertEquals(0, rows(LogType.ACTIVITY).size());
        BIAgent.onPageEnd("SplashActivity");
        // An end for a page that was never started must add nothing, which the count of one below
        // checks.
        BIAgent.onPageEnd("NeverStarted");
        pump();
        List<AnalyticsRecord> pages = rows(LogType.ACTIVITY);
        assertEquals(1, pages.size());
        // Row content is JSON text, so fields are checked by substring, including the quotes.
        assertTrue(pages.get(0).getContent().contains("\"a1\":\"SplashActivity\""));
        // the imei extra carries the device id, not the subscriber id
        assertTrue(pages.get(0).getContent().contains("\"imei\":\"" + DeviceInfo.getDeviceId(app) + "\""));
    }

    @Test
    public void pauseOver30sStartsNewSession() throws Exception {
        BIAgent.onPageStart("MainActivity");
        pump();
        // The first page start of a session writes one CLIENT row.
        assertEquals(1, rows(LogType.CLIENT).size());
        BIAgent.onPageEnd("MainActivity");
        // A 20 s pause is under the 30 s limit, so the next start stays in the same session and
        // the CLIENT count stays at one.
        pausedFor(20_000);
        BIAgent.onPageStart("MainActivity");
        BIAgent.onPageEnd("MainActivity");
        pump();
        assertEquals(1, rows(LogType.CLIENT).size());
        // A 31 s pause is over the limit, so the next start opens a second session with a
        // different c3 value.
        pausedFor(31_000);
        Thread.sleep(1100);
        BIAgent.onPageStart("MainActivity");
        pump();
        List<AnalyticsRecord> starts = rows(LogType.CLIENT);
        assertEquals(2, starts.size());
        assertNotEquals(sessionOf(starts.get(0)), sessionOf(starts.get(1)));
    }

    /** The last page end happened this long ago. */
    private void pausedFor(long millis) {
        PreferenceHelper.getInstance(app).putLong("bisdk_pre_session_time", System.currentTimeMillis() - millis);
    }

    private static String sessionOf(AnalyticsRecord r) {
        // Pulls out the quoted value of "c3". If the key is absent, replaceAll finds no match and
        // returns the whole content, which then compares unequal to any real id.
        return r.getContent().replaceAll(".*\"c3\":\"([^\"]*)\".*", "$1");
    }

    @Test
    public void eventsOfTheAppReachTheStore() {
        // One event goes in through each of five entry points; every one must end up as an EVENT
        // row.
        AnalyticsAgent.getInstance().trackEvent("Page", "1100", "js_click", null, null, "{\"k\":\"v\"}", null);
        com.quavivik.framework.bi.BIAgent.getInstance().onEvent("SelectAvatarActivity", "avatar", new java.util.HashMap<String, String>());
        BIManager.getInstance().trackEvent(app, "wechat", "https://m.share.example/x", new java.util.HashMap<String, String>());
        com.quavivik.framework.tracker.EventTracker.getInstance().track(null, "share", "10000", "{\"channel\":\"qq\"}");
        EventTracker.getInstance().trackEvent(app, "config_request", new java.util.HashMap<String, Object>());
        pump();
        StringBuilder all = new StringBuilder();
        for (AnalyticsRecord r : rows(LogType.EVENT)) all.append(r.getContent());
        // Each id is the a1 value expected from one facade. The BIManager call carries
        // BIData.DEFAULT_EVENT_ID rather than its own "wechat" argument.
        for (String id : new String[]{"js_click", "avatar", BIData.DEFAULT_EVENT_ID, "10000", "config_request"}) {
            assertTrue(id, all.toString().contains("\"a1\":\"" + id + "\""));
        }
    }

    @Test
    public void storedRowsAreUploadedAndDeleted() throws Exception {
        AnalyticsAgent.getInstance().onPageEvent("CropImageActivity", "account_img", null);
        pump();
        assertEquals(1, rows(LogType.EVENT).size());
        // Rows are deleted once uploaded, so an empty table means the upload went through.
        awaitUpload(() -> rows(LogType.EVENT).isEmpty());
        assertEquals(1, bi.sentTo("/bi-post-event").size());
        assertTrue(bi.sentTo("/bi-post-event").get(0).body.contains("account_img"));
    }

    /** A process that gets only the init intent (one started for a push message) uploads what an earlier one stored. */
    @Test
    public void initOnlyProcessUploadsStoredRows() throws Exception {
        AnalyticsAgent.getInstance().onPageEvent("A", "stored", null);
        pump();
        assertEquals(1, rows(LogType.EVENT).size());
        // Destroying and dropping the instance makes the next pump build a new one, as a fresh
        // process would, while the rows stay in the table.
        service.onDestroy();
        service = null;
        // Sends only the init intent; the stored row must still be uploaded by the periodic cycle.
        BIJournalService.start(app);
        awaitUpload(() -> rows(LogType.EVENT).isEmpty());
    }

    /** The first run finds the table empty; what is stored afterwards still goes out. */
    @Test
    public void rowsStoredAfterAnEmptyFirstRunAreUploaded() throws Exception {
        // The first cycle runs against an empty table before anything is stored.
        BIJournalService.start(app);
        pump();
        advance(7);
        AnalyticsAgent.getInstance().onPageEvent("A", "later", null);
        pump();
        assertEquals(1, rows(LogType.EVENT).size());
        awaitUpload(() -> rows(LogType.EVENT).isEmpty());
    }

    @Test
    public void refusedBatchIsKeptAndSentAgain() throws Exception {
        // With accept off, the stub refuses each batch.
        bi.accept = false;
        AnalyticsAgent.getInstance().onPageEvent("A", "e1", null);
        AnalyticsAgent.getInstance().onPageEvent("A", "e2", null);
        pump();
        // Waits for at least two refused attempts, then checks that both rows were kept for a
        // retry.
        awaitUpload(() -> bi.sentTo("/bi-upload-log").size() >= 2);
        assertEquals(2, rows(LogType.EVENT).size());
        bi.accept = true;
        awaitUpload(() -> rows(LogType.EVENT).isEmpty());
        // At least three attempts in total: two or more refused, then the one that was accepted.
        assertTrue(bi.sentTo("/bi-upload-log").size() >= 3);
    }

    @Test
    public void filesAreUploaded() throws Exception {
        File log = new File(app.getCacheDir(), "common.log");
        Files.write(log.toPath(), "common-file-body".getBytes());
        final List<String> results = new ArrayList<>();
        // The callback records one entry per outcome, so await stops at the first response.
        client().uploadFile(app, "log", log, new ResultCallback<ApiResponse>() {
            @Override
            public void onSuccess(int code, String transaction, ApiResponse responseData) {
                results.add("ok " + responseData.isSuccess());
            }

            @Override
            public void onFailure(int code, String transaction, ApiResponse responseData) {
                results.add("fail");
            }
        });
        await(() -> !results.isEmpty());
        assertEquals("ok true", results.get(0));
        assertTrue(bi.sentTo("/bi-upload-common-file").get(0).body.contains("common-file-body"));

        File crash = new File(app.getCacheDir(), "crash.log");
        Files.write(crash.toPath(), "crash-body".getBytes());
        // A crash file goes through onUploadFile with no callback. Its deletion after upload is
        // the signal awaited below.
        client().onUploadFile(app, new BIData.FileBuilder(app, crash).build());
        await(() -> !crash.exists());
        assertTrue(bi.sentTo("/bi-upload-crash-log").get(0).body.contains("crash-body"));
    }

    @Test
    public void boundUserAndLoginTypeGoWithTheRows() {
        // Bindings are set before the first row is written, so the CLIENT row from the next page
        // start carries both of them.
        client().bindUserId("u42");
        client().bindLoginType("phone");
        BIAgent.onPageStart("MainActivity");
        pump();
        String content = rows(LogType.CLIENT).get(0).getContent();
        assertTrue(content, content.contains("\"a4\":\"u42\""));
        assertTrue(content, content.contains("\"__logintype__\":\"phone\""));
    }
}
