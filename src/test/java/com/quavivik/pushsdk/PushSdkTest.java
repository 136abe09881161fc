/*
 * Runs the push SDK's flows under Robolectric against a stub push server shared by the whole
 * class. Robolectric records broadcasts and service starts without running them, so a test waits
 * for a matching PushSdkService start, runs it by hand on a new service instance, and then checks
 * broadcasts, notifications and requests the stub received. Service intents carry the SERVER
 * prefix and app-facing broadcasts carry the RECEIVE prefix. waitFor idles the main looper between
 * polls, so receivers and posted work run while other threads finish.
 */
package com.quavivik.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;

import com.quavivik.common.util.StringUtils;
import com.quavivik.database.SharedDatabase;
import com.quavivik.pushsdk.model.QuavivikPushMessage;
import com.quavivik.pushsdk.service.PushSdkService;
import com.quavivik.pushsdk.util.AndroidUtils;
import com.quavivik.stubserver.PushService;
import com.quavivik.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

/**
 * The push jobs as the app and Android run them: MainApplication starts push, JPush (stand-in) broadcasts reach
 * JPushReceiver, whose PushSdkService starts are run here as Android would.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in's https runs on the JDK's TLS, which Conscrypt as first provider breaks
public class PushSdkTest {

    /**
     * Prefix of the actions on PushSdkService start intents.
     */
    private static final String SERVER = "com.quavivik.pushsdk.server.";
    /**
     * Prefix of the actions on broadcasts sent to the app.
     */
    private static final String RECEIVE = "com.quavivik.pushsdk.receive.";
    /**
     * Started once for the class, so requests from earlier tests stay in its lists; tests look for
     * a specific body or count relative to a size taken first.
     */
    private static StubServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Android runs no disabled manifest receiver; Robolectric registered every one at start-up: take those back
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            // The stack trace of each registration tells manifest receivers, registered by
            // Robolectric's start-up, from those the code registered itself. Only the disabled
            // ones are removed.
            if (Log.getStackTraceString(w.exception).contains("registerBroadcastReceivers")
                    && !app.getPackageManager().getReceiverInfo(new ComponentName(app, w.broadcastReceiver.getClass()), PackageManager.MATCH_DISABLED_COMPONENTS).enabled) {
                app.unregisterReceiver(w.broadcastReceiver);
            }
        }
        // MainApplication.onCreate started JPush on its own thread
        waitFor(() -> !JPushInterface.getRegistrationID(app).isEmpty(), 10000);
    }

    private interface Match {
        boolean test(Intent intent);
    }

    /**
     * Polls every 20 ms and idles the main looper each time, failing the test once the wall-clock
     * limit passes.
     */
    private static void waitFor(Callable<Boolean> done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Service starts put their arguments in a "data" bundle. Null comes back when there is no
     * bundle or no such key.
     */
    private static String data(Intent intent, String key) {
        return intent.getBundleExtra("data") == null ? null : intent.getBundleExtra("data").getString(key);
    }

    /** The PushSdkService start the code made that matches, waiting for it. */
    private Intent started(String action, Match match, long millis) throws Exception {
        // A one-element array, because the lambda cannot assign a local. The last matching start
        // in the list wins.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i : shadowOf(app).getAllStartedServices()) {
                if ((SERVER + action).equals(i.getAction()) && match.test(i)) found[0] = i;
            }
            return found[0] != null;
        }, millis);
        return found[0];
    }

    /**
     * Returns the first matching broadcast, or null when none matches.
     */
    private Intent broadcast(String action, Match match) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ((RECEIVE + action).equals(i.getAction()) && match.test(i)) return i;
        }
        return null;
    }

    private void run(Intent intent) {
        // Each call builds a new service instance, created then started with start id 1, as a
        // start in a new process would be.
        Robolectric.buildService(PushSdkService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PushService.Sent sent(List<PushService.Sent> list, String part) throws Exception {
        PushService.Sent[] found = new PushService.Sent[1];
        waitFor(() -> {
            // The list is locked while it is scanned, so a scan does not run inside any code that
            // adds to it under the same lock.
            synchronized (list) {
                for (PushService.Sent s : list) if (s.body.contains(part)) found[0] = s;
            }
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    private PushService pushServer() {
        return server.service(PushService.class);
    }

    private void jpushMessage(String track, String version, int mode) {
        // Imitates JPush's custom-message broadcast to this package. The EXTRA JSON carries mode,
        // app version, action URL, track and flags, and the track comes back as msg_id on the
        // service start.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.TITLE", "五十音")
                .putExtra("cn.jpush.android.MESSAGE", "今天复习 " + track)
                .putExtra("cn.jpush.android.EXTRA", "{\"mode\":" + mode + ",\"version\":\"" + version
                        + "\",\"action\":\"http://m.example/kana\",\"track\":\"" + track + "\",\"flags\":\"DEFAULT_SOUND\"}"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> pushNotifications() {
        List<Notification> list = new ArrayList<>();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // Only notifications on the push channel count, so any others the app posts are
            // ignored.
            if ("_channel_hj_push_".equals(n.getChannelId())) list.add(n);
        }
        return list;
    }

    @Test
    public void startRegistersAndTagsTheDevice() throws Exception {
        // The properties loaded by JPushHelper turn custom events off.
        assertEquals("false", JPushHelper.properties.getProperty("globe.pushsdk.custom.event.enable"));
        String regId = JPushInterface.getRegistrationID(app);
        // The registration start carries the JPush registration id in arg1. Running it must
        // broadcast that id to the app.
        run(started("REGISTER_ID", i -> regId.equals(data(i, "arg1")), 5000));
        assertNotNull(broadcast("REGISTER_ID", i -> regId.equals(i.getStringExtra("register_id"))));

        // Tagging reports through a SET_SUCCESS start of type set_tags. arg2 holds the outcome as
        // text and arg1 the comma-joined tags, which must match the count stored in
        // SharedDatabase.
        Intent tags = started("SET_SUCCESS", i -> "set_tags".equals(data(i, "type")), 5000);
        assertEquals("true", data(tags, "arg2"));
        assertTrue(data(tags, "arg1"), data(tags, "arg1").contains("com_quavivik_syllabary"));
        assertEquals(data(tags, "arg1").split(",").length, SharedDatabase.instance(app).getString("tags", "").split(",").length);
        assertEquals("2.5.1", SharedDatabase.instance(app).getString("version", ""));
        run(tags);
        assertTrue(sent(pushServer().devices, "\"report_type\":\"set_tags\"").body.contains(regId));
    }

    @Test
    public void aliasIsSetReportedAndCleared() throws Exception {
        // The alias travels encoded. getAlias returns the plain value, as the assertion below
        // shows.
        String encoded = StringUtils.AliasEncoder.encode("10086");
        JPushHelper.setAliasDelayed(app, "10086");
        Intent set = started("SET_SUCCESS", i -> encoded.equals(data(i, "arg1")), 5000);
        assertEquals("true", data(set, "arg2"));
        assertEquals("10086", JPushHelper.getAlias(app, false));
        run(set);
        assertNotNull(broadcast("SET_SUCCESS", i -> encoded.equals(i.getStringExtra("arg1"))));
        PushService.Sent report = sent(pushServer().devices, "\"alias\":\"" + encoded + "\"");
        assertTrue(report.body.contains("\"report_type\":\"set_alias\""));

        // on logout the app's PushBroadcastReceiver clears it
        JPushHelper.clearAlias(app);
        // Clearing shows as a SET_SUCCESS with an empty arg1, and the report then sends an empty
        // alias just before the ostype field.
        Intent cleared = started("SET_SUCCESS", i -> "".equals(data(i, "arg1")), 5000);
        assertEquals("", JPushHelper.getAlias(app, false));
        run(cleared);
        assertNotNull(sent(pushServer().devices, "\"alias\":\"\",\"ostype\""));
    }

    @Test
    public void aliasGivesUpAfterThreeChecksWithoutRegistration() throws Exception {
        // Clearing JPush's preferences removes its stored registration, so the alias attempt has
        // no registration id to check.
        app.getSharedPreferences("cn.jpush.android", Context.MODE_PRIVATE).edit().clear().commit();
        JPushHelper.setAliasDelayed(app, "10087");
        // The long wait leaves room for the repeated checks before the failure start appears, with
        // arg2 "false" and no alias stored.
        Intent failed = started("SET_SUCCESS", i -> "set_alias".equals(data(i, "type")), 20000);
        assertEquals("false", data(failed, "arg2"));
        assertEquals("", JPushHelper.getAlias(app, false));
    }

    @Test
    public void messageIsShownAndHandedToTheApp() throws Exception {
        jpushMessage("m1", "12", 2);
        // Mode 2 still yields a notification and an app broadcast. The event report's body
        // contains "content=".
        run(started("MESSAGE_RECEIVE", i -> "m1".equals(i.getStringExtra("msg_id")), 5000));

        Notification n = pushNotifications().get(0);
        assertEquals("五十音", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("今天复习 m1", n.extras.getString(Notification.EXTRA_TEXT));
        Intent toApp = broadcast("MESSAGE_RECEIVE", i -> "m1".equals(i.getStringExtra("msg_id")));
        assertEquals("http://m.example/kana", ((QuavivikPushMessage) toApp.getParcelableExtra("extra")).getAction());
        assertNotNull(sent(pushServer().events, "content="));
    }

    @Test
    public void messageWhoseIconFailsToDownloadIsStillShown() throws Exception {
        // The icon URL points at an image the stub does not serve, so the download fails.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.TITLE", "五十音")
                .putExtra("cn.jpush.android.MESSAGE", "今天复习 m6")
                .putExtra("cn.jpush.android.EXTRA", "{\"mode\":1,\"version\":\"12\",\"action\":\"http://m.example/kana\",\"track\":\"m6\",\"icon\":\"http://push.api.example/gone.png\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        run(started("MESSAGE_RECEIVE", i -> "m6".equals(i.getStringExtra("msg_id")), 5000));
        // The notification may appear only after the download attempt ends, so it is waited for.
        waitFor(() -> !pushNotifications().isEmpty(), 10000);
        assertEquals("今天复习 m6", pushNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void jsonMessageKeepsWhatItsExtraDoesNotName() throws Exception {
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
                .putExtra("cn.jpush.android.TITLE", "五十音")
                .putExtra("cn.jpush.android.MESSAGE", "{\"content\":\"今天复习 m7\",\"action\":\"http://m.example/kana\",\"flags\":\"DEFAULT_SOUND\"}")
                .putExtra("cn.jpush.android.EXTRA", "{\"mode\":1,\"version\":\"12\",\"track\":\"m7\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        QuavivikPushMessage m = started("MESSAGE_RECEIVE", i -> "m7".equals(i.getStringExtra("msg_id")), 5000).getParcelableExtra("data");
        assertEquals("http://m.example/kana", m.getAction());
        assertEquals(QuavivikPushMessage.NotificationDefaults.DEFAULT_SOUND, m.getFlags());
    }

    @Test
    public void undeclaredMetaDataIsNull() {
        assertEquals("official", AndroidUtils.getMetaData(app, "JPUSH_CHANNEL"));
        assertNull(AndroidUtils.getMetaData(app, "PUSH_UNDECLARED"));
        // an app that declares no meta-data at all
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        assertNull(AndroidUtils.getMetaData(app, "JPUSH_CHANNEL"));
    }

    @Test
    public void noTaskIsNotInForeground() {
        // only the push service runs: the app has no task
        assertFalse(AndroidUtils.PackageUtils.isAppInForeground(app));
    }

    @Test
    public void oneMessageGivesOneNotification() throws Exception {
        jpushMessage("m5", "12", 1);
        // Every matching start is run, so a duplicate start would show up as a second
        // notification.
        for (Intent i : shadowOf(app).getAllStartedServices()) {
            if ((SERVER + "MESSAGE_RECEIVE").equals(i.getAction()) && "m5".equals(i.getStringExtra("msg_id"))) run(i);
        }
        assertEquals(1, pushNotifications().size());
    }

    @Test
    public void messageForANewerAppVersionIsDropped() throws Exception {
        jpushMessage("m2", "13", 1);
        jpushMessage("m3", "12", 1);
        // m3 is sent after m2 and is awaited first, so by the time it starts m2 has had the same
        // chance to be started. m2's version 13 must keep it from ever starting.
        started("MESSAGE_RECEIVE", i -> "m3".equals(i.getStringExtra("msg_id")), 5000);
        for (Intent i : shadowOf(app).getAllStartedServices()) assertFalse("m2".equals(i.getStringExtra("msg_id")));
    }

    @Test
    public void atMostThreeNotificationsAreKept() throws Exception {
        for (int k = 1; k <= 4; k++) {
            String track = "n" + k;
            // Version "1" passes the version check. Four messages are shown one after another to
            // test the cap.
            jpushMessage(track, "1", 1);
            run(started("MESSAGE_RECEIVE", i -> track.equals(i.getStringExtra("msg_id")), 5000));
        }
        List<String> texts = new ArrayList<>();
        for (Notification n : pushNotifications()) texts.add(n.extras.getString(Notification.EXTRA_TEXT));
        // Three remain: the oldest, n1, has been removed and the newest, n4, is kept.
        assertEquals(3, texts.size());
        assertFalse(texts.contains("今天复习 n1"));
        assertTrue(texts.contains("今天复习 n4"));
    }

    @Test
    public void tappingTheNotificationOpensItsUrlAndReportsOpened() throws Exception {
        jpushMessage("m4", "12", 1);
        run(started("MESSAGE_RECEIVE", i -> "m4".equals(i.getStringExtra("msg_id")), 5000));
        // The notification's pending intent starts PushSdkService with the SHOW_NOTIFY action.
        Intent tap = shadowOf(pushNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(SERVER + "SHOW_NOTIFY", tap.getAction());

        // Counts the events already received, because the server's lists persist across the class.
        int events = pushServer().events.size();
        run(tap);
        // Running the tap opens the message action URL in a VIEW activity and broadcasts OPENED
        // carrying the message's track.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://m.example/kana", opened.getDataString());
        assertEquals("m4", ((QuavivikPushMessage) broadcast("OPENED", i -> true).getParcelableExtra("extra")).getTrack());
        waitFor(() -> pushServer().events.size() > events, 10000);
    }

    @Test
    public void vendorChannelClickOpensTheMessageAction() throws Exception {
        // A vendor-channel click delivers the message as JMessageExtra JSON, with the message
        // fields under n_extras.
        Intent click = new Intent(app, OpenClickActivity.class).putExtra("JMessageExtra",
                "{\"n_extras\":{\"action\":\"http://m.example/vendor\",\"track\":\"v1\",\"mode\":1}}");
        // The activity finishes during onCreate; the view start it makes is seen once the main
        // looper is idled.
        assertTrue(Robolectric.buildActivity(OpenClickActivity.class, click).create().get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("http://m.example/vendor", opened.getDataString());
    }
}
