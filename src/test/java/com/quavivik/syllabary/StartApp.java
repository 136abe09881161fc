/*
 * start brings up StubServer and stops it in finally, whatever run throws. run drives the whole
 * session: it grants permissions, launches each activity through launch, then hands the final
 * decor view to print and to save. print dumps the view tree depth first, and save renders it at a
 * fixed 1080x1920 size.
 */
package com.quavivik.syllabary;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavivik.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start example (not a test: mvn test skips it). Android's part only: starts the manifest's
 * launcher activity, grants the runtime permissions a user would tap (-Dpermissions=deny refuses
 * them), lets the clock run (-Dseconds=N), follows the activities the app starts, then prints what
 * the screen shows and saves it as target/start.png. The outside servers are the stand-in server of
 * stubs/ on this machine, started here for the run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            run();
        } finally {
            server.stop();
        }
    }

    private void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS is needed for requestedPermissions to be filled; without the flag that
        // array is null.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // The literal comes first, so an unset property (null) still grants the permissions.
        if (!"deny".equals(System.getProperty("permissions"))) {
            Shadows.shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(intent);
        // Long.getLong gives 5 when the property is unset or not a valid long.
        long seconds = Long.getLong("seconds", 5);
        // Each pass advances fake time on the main looper by one second and then follows at most
        // one activity started by the current one. For example, -Dseconds=3 gives three steps and
        // at most three follow-up launches.
        for (long s = 0; s < seconds; s++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // Intents with no component, such as implicit ones, are skipped because launch needs a
            // class name.
            if (next != null && next.getComponent() != null) {
                activity = launch(next);
            }
        }
        // A last 200 ms lets messages posted by the final launch run before the screen is read.
        ShadowLooper.idleMainLooper(Duration.ofMillis(200).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        System.out.println("activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView();
        print(root);
        save(root, new File("target/start.png"));
    }

    /**
     * asSubclass throws ClassCastException if the named class is not an Activity. setup() takes
     * the activity through create, start, resume and visible before it is returned.
     */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("activity " + name + " is not in the build yet (README: Not in the build)");
            throw e;
        }
        System.out.println("started: " + name);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * A view that is not VISIBLE (INVISIBLE or GONE) is skipped together with its whole subtree. A
     * TextView with empty text prints nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof WebView) {
            System.out.println("web view url: " + ((WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        // EXACTLY specs force the decor view to 1080x1920 whatever the window size. layout then
        // places it at that size, so draw fills the whole bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The parent here is "target", which mkdirs creates if it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + file.getPath());
    }
}
