/*
 * Saves a JSON body under a cache key, then reads that key and a missing one through the
 * asynchronous callback, expecting the body and null.
 */
package com.quavivik.common.cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void readGivesSavedBodyOrNull() throws Exception {
        CacheManager cache = CacheManager.getInstance();
        cache.init(RuntimeEnvironment.getApplication());
        cache.save("-1234", "{\"kana\":\"あ\"}");
        final List<String> loaded = new ArrayList<>();
        CacheManager.CacheCallback<String> callback = new CacheManager.CacheCallback<String>() {
            @Override
            public void onLoaded(String data) {
                loaded.add(data);
            }
        };
        cache.read("-1234", callback);
        cache.read("missing", callback);
        // Polls up to 500 times, 10 ms apart (about five seconds), idling the main looper so that
        // callbacks posted there can run.
        for (int i = 0; i < 500 && loaded.size() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, loaded.size());
        // containsAll ignores order, since the two reads may finish either way round.
        assertEquals(true, loaded.containsAll(Arrays.asList("{\"kana\":\"あ\"}", null)));
    }
}
