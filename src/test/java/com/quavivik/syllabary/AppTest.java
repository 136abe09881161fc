/*
 * Robolectric tests that start the app's screens and check their behaviour: the splash sentence
 * and its cache, the main page loading the offline package with the HJApp bridge, the file
 * chooser, refused permissions, login through the page bridge, the push alias, and the debug
 * notification. startMain grants or refuses the four permissions before building MainActivity.
 * page() waits until a fragment is in the container, reply() runs pending main-thread work and
 * reads the last JavaScript sent to the page, and waitFor polls a condition.
 */
package com.quavivik.syllabary;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.quavivik.account.AccountManager;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.browser.fragment.X5JSWebViewFragment;
import com.quavivik.common.util.JsonUtils;
import com.quavivik.pushsdk.JPushHelper;
import com.quavivik.syllabary.html5.H5JSEvent;
import com.quavivik.syllabary.html5.X5JSEvent;
import com.quavivik.syllabary.login.AccountHelper;
import com.quavivik.syllabary.time.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's own jobs, from its screens as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The four permissions; startMain grants or refuses all of them together, and the refused test
     * returns results in this same order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};
    /**
     * Taken from MainApplication.getInstance, so permissions and broadcasts go to the application
     * object the app uses.
     */
    private final MainApplication app = MainApplication.getInstance();

    @Test
    public void launchShowsTheDaysSentenceAndOpensMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen stores the day's sentence under the "splashAWrod" key once it has one.
        waitFor(() -> !AppPrefs.getString3(app, "splashAWrod").isEmpty());
        String sentence = AppPrefs.getString3(app, "splashAWrod");
        // Advancing the main looper's clock by three seconds lets the delayed move to MainActivity
        // run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // the same day shows the same sentence, from the cache
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The stored value is split at the "[$hjclass]" marker, with the brackets and $ escaped
        // for the regex; its first part is the text shown as the original sentence.
        assertEquals(sentence.split("\\[\\$hjclass\\]")[0],
                ((TextView) again.findViewById(R.id.everyday_sentence_original)).getText().toString());
    }

    @Test
    public void mainPageShowsTheOfflinePackageWithTheAppsBridge() throws Exception {
        X5JSWebViewFragment page = page(startMain(true));
        assertEquals("http://local.example/index.html", shadowOf(page.getWebView()).getLastLoadedUrl());
        assertTrue(shadowOf(page.getWebView()).getJavascriptInterface("HJApp") instanceof X5JSEvent);
    }

    @Test
    public void mainPageFileInputGetsTheChosenFile() throws Exception {
        MainActivity main = startMain(true);
        X5JSWebViewFragment page = page(main);
        // An array holder lets the lambda store the chosen URIs.
        final Uri[][] chosen = new Uri[1][];
        // Calls the page's chrome client directly, as a file input would, with a callback that
        // keeps the chosen URIs.
        shadowOf(page.getWebView()).getWebChromeClient().onShowFileChooser(page.getWebView(), value -> chosen[0] = value, null);
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        // Answers the chooser started for a result with RESULT_OK and one image URI, which comes
        // back as the single element.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://images/1")));
        assertEquals(Uri.parse("content://images/1"), chosen[0][0]);
    }

    @Test
    public void refusedPermissionsLoadNothing() {
        MainActivity main = startMain(false);
        // Request code 1 with every permission denied gives a toast and puts no fragment into the
        // container.
        main.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("请先开启所需权限！", ShadowToast.getTextOfLatestToast());
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.ll_container));
    }

    @Test
    public void loginAnswersThePageAndOpensTheAccountScreen() throws Exception {
        X5JSWebViewFragment page = page(startMain(true));
        X5JSEvent bridge = (X5JSEvent) shadowOf(page.getWebView()).getJavascriptInterface("HJApp");

        bridge.service_openAccountSettings("{}", "onAccount");
        // Before login, opening account settings answers the onAccount callback with status -1.
        assertTrue(reply(page).startsWith("javascript:onAccount(") && reply(page).contains("\"status\":-1"));

        bridge.service_login("{}", "onLogin");
        shadowOf(Looper.getMainLooper()).idle();
        login();
        // After the login, the clock is advanced 1300 ms before the onLogin answer with status 0
        // is checked; the reply is the failure message.
        ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
        assertTrue(reply(page), reply(page).startsWith("javascript:onLogin(") && reply(page).contains("\"status\":0"));

        // Clearing makes the next started activity the one opened by this call.
        shadowOf(app).clearNextStartedActivities();
        bridge.service_openAccountSettings("{}", "onAccount");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyAccountInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushAliasFollowsTheLogin() throws Exception {
        login();
        startMain(true);
        // The alias is the logged-in user's id, 7.
        waitFor(() -> "7".equals(JPushHelper.getAlias(app, false)));
        // logged out: the app's push receiver clears the alias when the registration is reported
        AccountHelper.getInstance().logout2();
        // Reports a push registration for this package, after which the push receiver clears the
        // alias.
        app.sendBroadcast(new Intent("com.quavivik.pushsdk.receive.REGISTER_ID").putExtra("package_name", app.getPackageName()));
        waitFor(() -> JPushHelper.getAlias(app, false).isEmpty());
    }

    @Test
    public void debugModeNotificationOpensTheDebugScreen() {
        // Registers the provider under the "com.quavivik.appmanager" authority before the splash
        // screen queries it.
        Robolectric.buildContentProvider(DevModeProvider.class).create("com.quavivik.appmanager");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // With development mode on, the splash screen posts notification 1122, whose intent opens
        // DebugActivity.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1122);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DebugActivity.class.getName(), open.getComponent().getClassName());

        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, open).setup().get();
        X5JSWebViewFragment page = (X5JSWebViewFragment) debug.getSupportFragmentManager().findFragmentById(R.id.ll_container_debug);
        assertTrue(shadowOf(page.getWebView()).getJavascriptInterface("HJApp") instanceof H5JSEvent);
        debug.findViewById(R.id.btn_test2).performClick();
        assertEquals("https://www.qq.com", shadowOf(page.getWebView()).getLastLoadedUrl());
    }

    /** The dev app manager's provider, answering development mode for this app. */
    public static class DevModeProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query answers one row with 1 in its first column, whatever the uri or selection.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void login() {
        // User id 7, which pushAliasFollowsTheLogin expects as the push alias.
        AccountManager.instance().login(JsonUtils.fromJson("{\"user_id\":7,\"user_name\":\"kana\","
                + "\"access_token\":\"at-7\",\"refresh_token\":\"rt-7\"}", UserInfo.class));
    }

    private MainActivity startMain(boolean grant) {
        if (grant) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        } else {
            shadowOf(app).denyPermissions(PERMISSIONS);
        }
        // setup runs create, start and resume, so the permission request made at startup sees the
        // granted or refused state.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static X5JSWebViewFragment page(MainActivity main) throws Exception {
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.ll_container) != null);
        return (X5JSWebViewFragment) main.getSupportFragmentManager().findFragmentById(R.id.ll_container);
    }

    private static String reply(X5JSWebViewFragment page) {
        shadowOf(Looper.getMainLooper()).idle();
        // String.valueOf turns a missing script into "null", so callers can test its prefix
        // without a null check.
        return String.valueOf(shadowOf(page.getWebView()).getLastEvaluatedJavascript());
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds of 50 ms, running main-thread work each round, then a final assert.
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }
}
