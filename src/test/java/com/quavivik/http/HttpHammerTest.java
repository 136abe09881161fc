/*
 * Each test sends requests through the shared HttpHammer.INSTANCE to a StubServer that is started
 * before the test and stopped after it. A Recorder turns every callback into one string, so a test
 * can compare the whole callback order in a single assertEquals. The helper await keeps running
 * main-looper tasks until a chosen event shows up, because the callbacks are delivered on that
 * looper. Each test then checks the recorded sequence and, in most cases, how many requests the
 * server's EchoService counted.
 */
package com.quavivik.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.quavivik.http.cache.AbsRequestData;
import com.quavivik.http.cache.CacheableRequest;
import com.quavivik.http.cache.HttpHammer;
import com.quavivik.interfaces.http.APIGetRequest;
import com.quavivik.interfaces.http.HttpConnectOptions;
import com.quavivik.stubserver.EchoService;
import com.quavivik.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The typed JSON API call as the app makes it: HttpHammer (set up by the Application) to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HttpHammerTest {

    /**
     * Typed body that the echo replies are parsed into; the tests only read data.method and
     * data.query.
     */
    public static class Echo extends AbsRequestData {
        public Data data;

        public static class Data {
            public String method;
            public String query;
        }
    }

    /** Records the callbacks in order: start, ok:status:cache:method|query, fail:status, finish. */
    static class Recorder extends HJAPICallback<Echo> {
        final List<String> events = new ArrayList<>();

        @Override
        public void onRequestStart() {
            events.add("start");
        }

        @Override
        public void onRequestSuccess(Echo data, int httpStatus, boolean fromCache) {
            // One success becomes, for example, "ok:200:false:GET|kana=a": status, the from-cache
            // flag, then the echoed method and query.
            events.add("ok:" + httpStatus + ":" + fromCache + ":" + data.data.method + "|" + data.data.query);
        }

        @Override
        public boolean onRequestFail(Echo data, int httpStatus) {
            // Records the HTTP status and the code carried in the parsed body, so transport
            // failures and body-code failures can be told apart.
            events.add("fail:" + httpStatus + ":" + data.getCode());
            return false;
        }

        @Override
        public void onRequestFinish() {
            events.add("finish");
        }
    }

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Tries up to 1000 rounds of idling the main looper and sleeping 10 ms, about 10 s in all. On
     * timeout it returns without failing, so the caller's assertEquals reports the events actually
     * seen.
     */
    static void await(List<String> events, String last) throws InterruptedException {
        for (int i = 0; i < 1000 && !events.contains(last); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void typedCallIsCachedThenServedFromCache() throws Exception {
        Recorder first = new Recorder();
        HttpHammer.INSTANCE.execute(new CacheableRequest("http://echo.stub.example", "/words").addParam("kana", "a"),
                Echo.class, first, null, HttpConnectOptions.createSimple());
        await(first.events, "finish");
        assertEquals("[start, ok:200:false:GET|kana=a, finish]", first.events.toString());

        // Polls for up to about 1 s until the cache holds an entry, so the second call below can
        // be answered from it.
        for (int i = 0; i < 100 && HttpHammer.INSTANCE.getCacheSize() == 0; i++) Thread.sleep(10);
        Recorder second = new Recorder();
        HttpHammer.INSTANCE.execute(new CacheableRequest("http://echo.stub.example", "/words").addParam("kana", "a"),
                Echo.class, second, null, HttpConnectOptions.createSimple());
        await(second.events, "finish");
        // The cached copy arrives first, with fromCache true and before start, and the network
        // call still follows; the server count of 2 shows both calls went out.
        assertEquals("[ok:200:true:GET|kana=a, start, ok:200:false:GET|kana=a, finish]", second.events.toString());
        assertEquals(2, server.service(EchoService.class).requests);
    }

    @Test
    public void cacheOnlyPolicyNeverReachesTheServer() throws Exception {
        Recorder r = new Recorder();
        HttpHammer.INSTANCE.execute(new CacheableRequest("http://echo.stub.example", "/c").setCachePolicy(CacheableRequest.CachePolicy.CACHE_ONLY),
                Echo.class, r, null, HttpConnectOptions.createSimple());
        // There is no await because no finish is expected: the test waits 200 ms, then idles once
        // so any late callback would still be recorded.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(r.events.isEmpty());
        assertEquals(0, server.service(EchoService.class).requests);
    }

    @Test
    public void serverErrorAndBodyCodeAreFailures() throws Exception {
        Recorder http = new Recorder();
        HttpHammer.INSTANCE.execute(new APIGetRequest("http://echo.stub.example", "/status/500"), Echo.class, http, null, HttpConnectOptions.createSimple());
        await(http.events, "finish");
        // An HTTP 500 is a failure, and its parsed body code reads 0.
        assertEquals("[start, fail:500:0, finish]", http.events.toString());

        Recorder code = new Recorder();
        HttpHammer.INSTANCE.execute(new APIGetRequest("http://echo.stub.example", "/code/7"), Echo.class, code, null, HttpConnectOptions.createSimple());
        await(code.events, "finish");
        // An HTTP 200 whose body carries code 7 is still reported through onRequestFail.
        assertEquals("[start, fail:200:7, finish]", code.events.toString());

        Recorder offline = new Recorder();
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the events are asserted right after execute returns, without
        // await; both status and code read -3.
        shadowOf(cm).setActiveNetworkInfo(null);
        HttpHammer.INSTANCE.execute(new APIGetRequest("http://echo.stub.example", "/x"), Echo.class, offline, null, HttpConnectOptions.createSimple());
        assertEquals("[start, fail:-3:-3, finish]", offline.events.toString());
        // The count stays at 2, which shows the offline call never reached the server.
        assertEquals(2, server.service(EchoService.class).requests);
    }

    @Test
    public void noAnswerIsReportedAsMinusTwo() throws Exception {
        Recorder r = new Recorder();
        // Port 1 with zero retries gets no answer, and that is reported as status -2.
        HttpHammer.INSTANCE.execute(new APIGetRequest("http://echo.stub.example:1", "/x"), Echo.class, r, null,
                HttpConnectOptions.createSimple().setRetryCount(0));
        await(r.events, "finish");
        assertEquals("[start, fail:-2:0, finish]", r.events.toString());
    }
}
