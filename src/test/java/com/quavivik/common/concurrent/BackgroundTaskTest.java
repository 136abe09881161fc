/*
 * Runs a BackgroundTask through AsyncLoader with the parameter kana. It checks that
 * onDoInBackground ran off the test thread and that onPostExecuteForeground ran on the main
 * looper's thread with the result.
 */
package com.quavivik.common.concurrent;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

    @Test
    public void runsInBackgroundAndPostsResultToMainLooper() throws Exception {
        final Thread main = Thread.currentThread();
        final AtomicReference<Thread> worker = new AtomicReference<>();
        final AtomicReference<Thread> foreground = new AtomicReference<>();
        final AtomicReference<Integer> result = new AtomicReference<>();
        // The constructor argument is what onDoInBackground receives, so the expected result is
        // the length of kana, which is 4.
        com.quavivik.common.task.AsyncLoader.execute(new com.quavivik.common.task.BackgroundTask<String, Integer>("kana") {
            @Override
            protected Integer onDoInBackground(String param) {
                worker.set(Thread.currentThread());
                return param.length();
            }

            @Override
            protected void onPostExecuteForeground(Integer r) {
                foreground.set(Thread.currentThread());
                result.set(r);
            }
        });
        // Waits up to about five seconds in 10 ms steps, idling the main looper each time so that
        // the posted result can run.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Integer.valueOf(4), result.get());
        assertNotSame(main, worker.get());
        assertSame(Looper.getMainLooper().getThread(), foreground.get());
    }
}
