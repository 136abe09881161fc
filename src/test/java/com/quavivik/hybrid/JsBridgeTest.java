/*
 * Drives each JsBridge action group on a set-up FragmentActivity, with every reply script the
 * bridge emits collected, in order, in scripts. js looks up a String-only method, checks that it
 * is exposed with @JavascriptInterface, runs it on a single daemon thread named JavaBridge, and
 * blocks until it returns. last then runs pending main-looper work and returns the newest script,
 * so a test's order is js, then last, then assertions on the reply. Permission grants go through
 * grant, which first checks the manifest. Network and upload replies come later, so those tests
 * poll with await(prefix) against a StubServer they start and stop themselves.
 */
package com.quavivik.hybrid;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.support.v4.app.FragmentActivity;

import com.quavivik.common.storage.StorageUtils;
import com.quavivik.hybrid.model.ActionListResponse;
import com.quavivik.bisdk.api.BiApi;
import com.quavivik.bisdk.api.BiSdkApi;
import com.quavivik.bisdk.api.model.BIData;
import com.quavivik.hybrid.model.EventData;
import com.quavivik.hybrid.model.ShareManager;
import com.quavivik.imageselector.ImageSelector;
import com.quavivik.imageselector.SelectCameraOrAlbumBlankActivity;
import com.quavivik.imageselector.zoom.ZoomImageActivity;
import com.quavivik.hybrid.request.KeyValueStore;
import com.quavivik.hybrid.media.audio.AudioPlayer;
import com.quavivik.syllabary.html5.H5JSEvent;
import com.quavivik.syllabary.html5.X5JSEvent;
import com.quavivik.syllabary.session.SessionHolder;
import com.quavivik.update.loader.ResourceRegistry;
import com.quavivik.update.loader.ResourceType;
import com.quavivik.update.model.ConfigRequest;
import com.quavivik.jsbridge.action.TrackEventHandler;
import com.quavivik.stubserver.StubServer;
import com.quavivik.stubserver.UploadService;
import com.quavivik.syllabary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each action group run as a web view runs it: the JS-facing method with a page's JSON, the reply script back. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private FragmentActivity activity;
    private JsBridge bridge;
    /**
     * Receives every script the bridge emits through setJSCallback, oldest first.
     */
    private final List<String> scripts = new ArrayList<>();
    /**
     * Static, so all tests share one thread. It is a daemon so it does not keep the JVM alive, and
     * it is single-threaded so calls run one at a time, in order.
     */
    private static final ExecutorService JAVA_BRIDGE = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "JavaBridge");
        thread.setDaemon(true);
        return thread;
    });

    @Before
    public void setUp() {
        // setup() takes the activity through creation and resume, so dialogs and activity starts
        // work.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        bridge = new JsBridge();
        bridge.registerContext(activity);
        bridge.setJSCallback(scripts::add);
    }

    /**
     * Idling first lets replies posted to the main looper reach scripts. Returns null when no
     * script was emitted.
     */
    private String last() {
        shadowOf(Looper.getMainLooper()).idle();
        return scripts.isEmpty() ? null : scripts.get(scripts.size() - 1);
    }

    /** A phone grants only what the manifest declares. */
    private void grant(String... permissions) throws Exception {
        // Reads the permissions the app's manifest requests.
        List<String> declared = Arrays.asList(activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Stops a test from granting a permission the manifest does not request.
        assertTrue(declared.toString(), declared.containsAll(Arrays.asList(permissions)));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** A page's call as the web view makes it: the named @JavascriptInterface method, on its JavaBridge thread. */
    private void js(String action, String... args) throws Exception {
        // Bridge methods take only String parameters, so the argument count picks the overload;
        // for example, js("navigator_closeWindow") finds the no-argument method.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method method = JsBridge.class.getMethod(action, types);
        // Fails the test if the method is not exposed to JavaScript.
        assertTrue(action, method.isAnnotationPresent(JavascriptInterface.class));
        // get() blocks until the call ends; any exception the method throws comes back wrapped and
        // fails the test.
        JAVA_BRIDGE.submit(() -> method.invoke(bridge, (Object[]) args)).get();
    }

    @Test
    public void storageActionsKeepValuesInPreferences() throws Exception {
        js("storage_set", "{\"key\":\"kana\",\"value\":\"a\"}", "set");
        // A reply has the form javascript:set('{...}'), and success carries status 0.
        assertTrue(last().startsWith("javascript:set('{") && last().contains("\"status\":0"));
        js("storage_get", "{\"key\":\"kana\"}", "get");
        assertTrue(last(), last().contains("\"data\":\"a\""));
        js("storage_remove", "{\"key\":\"kana\"}", "rm");
        js("storage_get", "{\"key\":\"kana\"}", "get");
        // Reading a removed key gives an empty-string data value.
        assertTrue(last().contains("\"data\":\"\""));
    }

    @Test
    public void badJsonRepliesMinusOneAndEmptyCallbackGetsNoScript() throws Exception {
        js("storage_set", "{oops", "set");
        // Unparseable JSON gets status -1 and the null-argument message.
        assertTrue(last().contains("\"status\":-1") && last().contains("js invoke native arg of json was null."));
        scripts.clear();
        // With an empty callback name, no script is emitted at all; scripts was just cleared, so
        // last() returns null.
        js("storage_set", "{\"key\":\"k\",\"value\":1}", "");
        assertEquals(null, last());
    }

    @Test
    public void navigatorActionsReachTheHostAndOpenPages() throws Exception {
        final List<Object> got = new ArrayList<>();
        // The host records the title and the first action's name, in the order they arrive.
        Navigator.NavigatorHost host = new Navigator.NavigatorHost() {
            public void onReceivedTitle(String title) {
                got.add(title);
            }

            public void onEditActionListCallBack(ActionListResponse response) {
                got.add(response.getActions().get(0).getActionName());
            }
        };
        Navigator.getInstance().register(host);
        js("navigator_setTitle", "{\"title\":\"Kana\"}", "t");
        js("navigator_setAction", "{\"data\":[{\"title\":\"a\",\"actionName\":\"onA\"}]}", "a");
        assertTrue(last().startsWith("javascript:a('"));
        // Unregistered before the assertion so the singleton Navigator does not keep this host.
        Navigator.getInstance().unregister(host);
        assertEquals(Arrays.asList("Kana", "onA"), got);

        // A scheme-less "//" URL is opened as http, as the data string checked below shows.
        js("navigator_openURL", "{\"url\":\"//kana.example/p\"}", "o");
        last();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://kana.example/p", view.getDataString());
        // Called with no arguments, it finishes the activity.
        js("navigator_closeWindow");
        last();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uiActionsShowDialogsAndCopyText() throws Exception {
        js("ui_confirm", "{\"title\":\"T\",\"message\":\"M\"}", "c");
        last();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button answers status -2.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(last().contains("\"status\":-2"));
        // An empty JSON object still shows a confirm, and its positive button answers status 0.
        js("ui_confirm", "{}", "c");
        last();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(last().contains("\"status\":0"));

        js("ui_toast", "{\"message\":\"kana\"}", "toast");
        assertTrue(last().contains("\"status\":0"));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // ui_toast also puts the message on the clipboard.
        assertEquals("kana", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        js("ui_toast", "{}", "toast");
        // With no message, the reply carries the empty_message string.
        assertTrue(last().contains(activity.getString(R.string.empty_message)));

        js("ui_loading", "{\"action\":\"show\"}");
        last();
        assertTrue(LoadingDialog.getInstance().isShowing());
        js("ui_loading", "{\"action\":\"hide\"}");
        last();
        assertFalse(LoadingDialog.getInstance().isShowing());
    }

    @Test
    public void hideClosesALoadingShownTwice() throws Exception {
        js("ui_loading", "{\"action\":\"show\"}");
        last();
        // Keeps the dialog from the first show, to check it closes after a second show and a
        // single hide.
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        js("ui_loading", "{\"action\":\"show\"}");
        js("ui_loading", "{\"action\":\"hide\"}");
        last();
        assertFalse(first.isShowing());
    }

    @Test
    public void deviceActionsAnswerInfoVolumeAndShakes() throws Exception {
        // Called with an empty argument string; the reply still carries the device fields.
        js("device_info", "", "info");
        assertTrue(last().contains("screen_resolution") && last().contains("package_name"));
        js("device_volume", "", "vol");
        assertTrue(last().contains("\"max\":"));

        grant(Manifest.permission.BODY_SENSORS);
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSm = shadowOf(sm);
        // Without this sensor the shadow manager would have no accelerometer to register the shake
        // listener on.
        shadowSm.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        js("device_startShake", "{\"success\":\"onShake\"}", "shake");
        assertTrue(last().startsWith("javascript:shake("));
        Sensor accelerometer = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // A reading of only 9.8 on the z axis, about gravity, emits no new script, so the last one
        // is still the start reply.
        shadowSm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());
        // a still phone: no shake
        assertTrue(last().startsWith("javascript:shake("));
        // An x value of 30 counts as a shake and calls the page's success function with an empty
        // string and true.
        SensorEvent shake = SensorEventBuilder.newBuilder(accelerometer, new float[]{30f, 0, 9.8f}).build();
        shadowSm.sendSensorEventToListeners(shake);
        assertEquals("javascript:onShake('',true)", last());
        js("device_stopShake", "", "stop");
        last();
        // After stopShake, the RecorderManager instance is no longer registered with the sensor
        // manager.
        assertFalse(shadowSm.hasListener(com.quavivik.jsbridge.helper.RecorderManager.getInstance(activity)));
    }

    @Test
    public void refusedPermissionAnswersMinusOne() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        js("file_startRecord", "", "rec");
        last();
        // The bridge asked for the permission; the test answers it as denied.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The refusal answers status -1 with the no_permission text.
        assertTrue(last().contains("\"status\":-1") && last().contains(activity.getString(R.string.no_permission)));
    }

    @Test
    public void refusedStorageAnswersUploadMinusOne() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        js("network_upload", "{\"host\":\"http://files.example\",\"path\":\"/upload\",\"file\":\"/sdcard/a.amr\"}", "up");
        last();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The refused upload answers on its callback name with the no_permission text.
        assertTrue(String.valueOf(last()), String.valueOf(last()).startsWith("javascript:up(") && last().contains(activity.getString(R.string.no_permission)));
    }

    @Test
    public void audioActionsRecordAndPlay() throws Exception {
        grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        js("file_startRecord", "", "rec");
        assertTrue(last().contains("\"status\":0"));
        // the mic meter started and stopped during the recording leaves it running
        js("device_startWatchMicVolume", "{\"frequency\":100,\"onChange\":\"vol\"}", "meter");
        js("device_stopWatchMicVolume", "", "meter");
        last();
        js("file_stopRecord", "{\"success\":\"recorded\",\"fail\":\"failed\"}", "stop");
        String recorded = last();
        // Stopping a recording answers the success function with an audio local id.
        assertTrue(recorded, recorded.startsWith("javascript:recorded('{\"localIds\":\"hjlocalresource://audioid"));
        // Cuts from the hjlocalresource marker up to the closing "}') to get the bare local id.
        String localId = recorded.substring(recorded.indexOf("hjlocalresource"), recorded.indexOf("\"}')"));
        // A second stop, with no recording running, answers the fail function with 'audio path is
        // empty'.
        js("file_stopRecord", "{\"fail\":\"failed\"}", "stop");
        assertEquals("javascript:failed('audio path is empty')", last());

        // The local id maps, through KeyValueStore, to a file path inside the app's audio
        // directory.
        String path = KeyValueStore.getValue(localId);
        assertTrue(path, path.startsWith(StorageUtils.getAudioDir(activity).getPath()));
        // Registers a 500 ms clip for that path, so the shadow player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(500, 0));
        js("file_startPlay", "{\"localId\":\"" + localId + "\",\"complete\":\"done\"}", "play");
        assertTrue(last().startsWith("javascript:play("));
        // Advancing 1 s passes the 500 ms length, so playback completes and the complete function
        // is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(last(), last().startsWith("javascript:done("));
        // With neither a local id nor a url, playback answers with an error message.
        js("file_startPlay", "{}", "play");
        assertTrue(last().contains("localid can not be found and url is empty"));
    }

    @Test
    public void pauseKeepsTheClipAndStopEndsIt() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File clip = new File(activity.getCacheDir(), "pause.amr");
        Files.write(clip.toPath(), "kana".getBytes("UTF-8"));
        // Maps the local id straight to the clip, without recording.
        KeyValueStore.putValue("hjlocalresource://audioid9", clip.getPath());
        // A 5000 ms clip does not finish while the test runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        js("file_startPlay", "{\"localId\":\"hjlocalresource://audioid9\"}", "play");
        last();
        js("file_pausePlay", "", "pause");
        last();
        // After the pause, isPlaying still reports true for the clip.
        assertTrue(AudioPlayer.getInstance(activity).isPlaying(clip.getPath()));
        js("file_stopPlay", "", "stop");
        last();
        assertFalse(AudioPlayer.getInstance(activity).isPlaying(clip.getPath()));
    }

    @Test
    public void offlineClipsReplaceEachOtherAndMissingOnesAnswerError() throws Exception {
        String token = SessionHolder.getInstance().getToken();
        // Registers a HYBRID resource at version 1.0.0 under the session token, so "/name.mp3"
        // urls resolve into the directory below.
        ConfigRequest resource = new ConfigRequest(token, ResourceType.HYBRID);
        resource.setVersion("1.0.0");
        ResourceRegistry.putResource(token, resource);
        // The clips are written where this test expects the resource's files, with the version
        // appearing twice in the path.
        File dir = new File(activity.getFilesDir(), "doraemon/hybrid/" + token + "/1.0.0/1.0.0");
        dir.mkdirs();
        for (String name : new String[]{"a.mp3", "b.mp3"}) {
            Files.write(new File(dir, name).toPath(), "kana".getBytes("UTF-8"));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(dir, name).getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        final List<android.media.MediaPlayer> players = new ArrayList<>();
        // Collects each MediaPlayer as it is created, so their states can be checked by creation
        // order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        try {
            // The X5JSEvent bridge replaces the plain JsBridge for these calls.
            bridge = new X5JSEvent(activity);
            bridge.registerContext(activity);
            bridge.setJSCallback(scripts::add);
            js("file_startPlay", "{\"url\":\"/a.mp3\"}", "play");
            js("file_startPlay", "{\"url\":\"/b.mp3\"}", "play");
            last();
            // Starting the second clip ended the first player.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(1)).getState());
            // A file missing from the resource directory answers the error function with status
            // -1, and its player also ends.
            js("file_startPlay", "{\"url\":\"/none.mp3\",\"error\":\"bad\"}", "play");
            assertTrue(String.valueOf(last()), String.valueOf(last()).startsWith("javascript:bad('{") && last().contains("\"status\":-1"));
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(2)).getState());

            // the debug screen's bridge plays the same clips
            bridge = new H5JSEvent(activity);
            bridge.registerContext(activity);
            bridge.setJSCallback(scripts::add);
            js("file_startPlay", "{\"url\":\"/none.mp3\",\"error\":\"bad5\"}", "play");
            assertTrue(String.valueOf(last()), String.valueOf(last()).startsWith("javascript:bad5('{") && last().contains("\"status\":-1"));
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(players.size() - 1)).getState());
        } finally {
            // Removes the registry entry even on failure, so other tests do not see this resource.
            ResourceRegistry.registry.remove(token);
        }
    }

    @Test
    public void micMeterStartedTwiceReportsAtItsFrequency() throws Exception {
        grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        js("device_startWatchMicVolume", "{\"frequency\":100,\"onChange\":\"vol\"}", "meter");
        // A second start with the same settings must not add a second reporter.
        js("device_startWatchMicVolume", "{\"frequency\":100,\"onChange\":\"vol\"}", "meter");
        last();
        scripts.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        js("device_stopWatchMicVolume", "", "meter");
        last();
        // At 100 ms over 1 s, one reporter gives 10 scripts, so a count of 10 shows the duplicate
        // start did not double the rate.
        assertEquals(10, scripts.stream().filter(s -> s.startsWith("javascript:vol(")).count());
    }

    @Test
    public void imageActionsOpenThePickerAndPreview() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Asks for at most 2 images, with success and cancel function names.
        js("file_chooseImage", "{\"count\":2,\"success\":\"picked\",\"cancel\":\"none\"}", "choose");
        last();
        // the user allows the camera when asked
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The picker first requests only the camera permission.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(request.requestedPermissions));
        grant(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Granting it answers status 0 and shows the source dialog.
        assertTrue(last().contains("\"status\":0"));
        ShadowDialog.getLatestDialog().findViewById(com.quavivik.imageselector.R.id.album).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectCameraOrAlbumBlankActivity.class.getName(), picker.getComponent().getClassName());
        // The picker receives the requested count of 2 as an extra.
        assertEquals(2, picker.getIntExtra("key_select_image_max_count", 0));
        // Calls the selector's callback directly, as the picker would, with one chosen path.
        ImageSelector.getInstance().getCallback().onImagesChosen(new ArrayList<>(Arrays.asList("/sdcard/a.jpg")));
        String picked = last();
        assertTrue(picked, picked.startsWith("javascript:picked('{\"localIds\":[\"hjlocalresource://imageid"));
        ImageSelector.getInstance().getCallback().onImagesChosen(new ArrayList<String>());
        // An empty choice calls the cancel function with an empty string.
        assertEquals("javascript:none('')", last());

        js("file_previewImage", "{\"current\":\"http://i.example/b.png\",\"urls\":[\"http://i.example/a.png\",\"http://i.example/b.png\"]}", "pre");
        last();
        Intent zoom = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
        // The current url is the second of the two, so the preview opens at position 1.
        assertEquals(1, zoom.getIntExtra(ZoomImageActivity.KEY_POSITION, -1));
        // The zoom pager gets one page per url.
        assertEquals(2, Robolectric.buildActivity(ZoomImageActivity.class, zoom).setup().get()
                .<android.support.v4.view.ViewPager>findViewById(com.quavivik.imageselector.R.id.zoom_pager).getAdapter().getCount());
    }

    @Test
    public void eventActionsReachTheDispatcherListeners() throws Exception {
        final List<String> events = new ArrayList<>();
        JsEventDispatcher.JsEventListener listener = new JsEventDispatcher.JsEventListener() {
            public void onJSEmitEvent(EventData eventData, String requestInfo, JsCallback jsCallback) {
                events.add(eventData.getEventName());
            }
        };
        JsEventDispatcher.getInstance().addListener(listener);
        js("event_emit", "{\"eventName\":\"payPwdChangeSuccess\"}", "e");
        // Both event_emit and bussiness_emit reach the same dispatcher listener, in call order.
        js("bussiness_emit", "{\"eventName\":\"lessonDone\"}", "b");
        assertTrue(last().startsWith("javascript:b('"));
        // Removed so the singleton dispatcher keeps no listener from this test.
        JsEventDispatcher.getInstance().removeListener(listener);
        assertEquals(Arrays.asList("payPwdChangeSuccess", "lessonDone"), events);
    }

    @Test
    public void networkActionsCheckHostAndReachability() throws Exception {
        js("network_reachability", "", "r");
        assertTrue(last().contains("\"status\":"));
        js("network_request", "{\"host\":\"\",\"failure\":\"f\"}", "n");
        // An empty host is rejected on the failure function, without any request being sent.
        assertTrue(last().startsWith("javascript:f(") && last().contains("host cannot be null."));
    }

    @Test
    public void biActionsReachTheBiClient() throws Exception {
        final List<BIData> sent = new ArrayList<>();
        // A proxy stands in for the BI client; it keeps the second argument of each onEvent call
        // and returns null from every method.
        BiSdkApi.getInstance().setClient((BiApi) Proxy.newProxyInstance(BiApi.class.getClassLoader(), new Class[]{BiApi.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onEvent")) sent.add((BIData) args[1]);
                    return null;
                }));
        js("bi_onEvent", "{\"event_id\":\"lesson_start\",\"data\":{\"kana\":\"a\"}}", "");
        last();
        assertEquals("lesson_start", sent.get(0).getEventId());
        // An event sent without a type gets TrackEventHandler.DEFAULT_TYPE.
        assertEquals(TrackEventHandler.DEFAULT_TYPE, sent.get(0).getEventType());
        js("bi_onSession", "{\"url\":\"http://page.example/1\"}", "");
        js("bi_onSession", "{\"url\":\"http://page.example/2\"}", "");
        last();
        BIData session = null;
        // Keeps the last session event sent.
        for (BIData data : sent) {
            session = ShareManager.SESSION_EVENT.equals(data.getEventId()) ? data : session;
        }
        // That session event carries the first page's url, while ShareManager's current request
        // below already holds the second.
        assertEquals("http://page.example/1", session.getEventData().get("url"));
        assertEquals("http://page.example/2", ShareManager.getInstance().getRequest().getUrl());
    }

    /**
     * Polls up to 150 rounds of 100 ms, about 15 s, running the main looper each round and
     * scanning a copy of scripts.
     */
    private String await(String prefix) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String script : new ArrayList<>(scripts)) {
                if (script.startsWith(prefix)) {
                    // Returns the oldest script with the prefix, so a repeated callback name
                    // matches its earliest reply.
                    return script;
                }
            }
            Thread.sleep(100);
        }
        // Lists every script seen, to make a timeout easy to read.
        throw new AssertionError("no " + prefix + " in " + scripts);
    }

    @Test
    public void networkRequestAnswersBodyOrFailureCode() throws Exception {
        StubServer server = StubServer.start();
        try {
            js("network_request", "{\"host\":\"http://echo.stub.example\",\"path\":\"/kana\",\"params\":{\"a\":\"1\"},"
                    + "\"success\":\"ok\",\"failure\":\"ko\",\"complete\":\"done\"}", "");
            // The success reply echoes the requested path, and the complete function is called
            // too.
            assertTrue(await("javascript:ok(").contains("/kana"));
            await("javascript:done(");
            js("network_request", "{\"host\":\"http://echo.stub.example\",\"path\":\"/status/500\",\"failure\":\"ko\"}", "");
            String failure = await("javascript:ko(");
            // An HTTP 500 answers the failure function with status 500.
            assertTrue(failure, failure.contains("\"status\":500"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void uploadActionsReachTheStandInServer() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File voice = new File(activity.getCacheDir(), "voice.amr");
        Files.write(voice.toPath(), "kana".getBytes("UTF-8"));
        StubServer server = StubServer.start();
        try {
            js("network_upload", "{\"host\":\"http://files.example\",\"path\":\"/upload\",\"file\":\"" + voice + "\",\"success\":\"up\"}", "");
            // An upload to files.example reaches the stub's UploadService and answers with a
            // publishUrl.
            assertTrue(await("javascript:up(").contains("publishUrl"));
            KeyValueStore.putValue("hjlocalresource://audioid1", voice.getPath());
            js("file_uploadAudio", "{\"uri\":\"hjlocalresource://audioid1\",\"success\":\"ok\",\"fail\":\"ko\"}", "u");
            // Uploading by local id answers with the published file URL.
            assertTrue(await("javascript:ok(").contains("http://files.example/f/1/voice.amr"));
            // The stub stored the file's bytes under that URL.
            assertEquals("kana", new String(server.service(UploadService.class).files.get("http://files.example/f/1/voice.amr"), "UTF-8"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void uploadFailuresReachTheFailureCallback() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File voice = new File(activity.getCacheDir(), "voice.amr");
        Files.write(voice.toPath(), "kana".getBytes("UTF-8"));
        StubServer server = StubServer.start();
        try {
            js("network_upload", "{\"host\":\"http://echo.stub.example\",\"path\":\"/status/500\",\"file\":\"" + voice + "\",\"success\":\"up\",\"failure\":\"ko1\"}", "");
            // An HTTP 500 fails with a message naming code 500.
            assertTrue(await("javascript:ko1(").contains("code 500"));
            js("network_upload", "{\"host\":\"http://127.0.0.1:1\",\"path\":\"/upload\",\"file\":\"" + voice + "\",\"success\":\"up\",\"failure\":\"ko2\"}", "");
            // An unreachable port fails with status -1.
            assertTrue(await("javascript:ko2(").contains("\"status\":-1"));
            js("network_upload", "{\"host\":\"http://files.example\",\"path\":\"/upload\",\"file\":\"" + voice + ".gone\",\"success\":\"up\",\"failure\":\"ko3\"}", "");
            // A missing file fails at once with 'file is empty.'.
            assertEquals("javascript:ko3('file is empty.')", await("javascript:ko3("));
            // None of the three uploads called the success function.
            assertFalse(scripts.toString(), scripts.stream().anyMatch(s -> s.startsWith("javascript:up(")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void downloadAnswersTheCachePath() throws Exception {
        js("file_download", "{\"url\":\"http://files.example/f/1/a.mp3\",\"fileName\":\"a.mp3\"}", "dl");
        // The reply names the download's path in the app's cache folder.
        assertTrue(last(), last().contains("/HJApp/.cache/a.mp3"));
    }

    @Test
    public void callbackScriptsQuoteTheResult() {
        // The result is wrapped in single quotes, with ' escaped as \' and a newline written as
        // backslash-n.
        assertEquals("javascript:cb('{\"a\":\"it\\'s\\n\"}')", new JsCallbackBuilder("cb", "{\"a\":\"it's\n\"}").buildCallback());
        // An empty result gives a call with no arguments.
        assertEquals("javascript:onBackPressed()", new JsCallbackBuilder("onBackPressed", "").buildOriginalCallback());
        // The unquoted form passes the JSON as a JavaScript object literal.
        assertEquals("javascript:cb({\"a\":1})", new JsCallbackBuilder("cb", "{\"a\":1}").buildUnquotedCallback());
    }
}
