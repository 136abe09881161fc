/*
 * Tests GET requests through RequestManager against the StubServer's echo service. Answers are
 * decoded into Echo and reported to Recorder, which turns each callback into a string. Callbacks
 * arrive on the main looper while the HTTP work runs elsewhere, so run idles that looper in real
 * time and await repeats run until enough events arrive. The tests cover caching, cancel by tag,
 * two requests on one context, failure cases and a token refresh.
 */
package com.quavivik.framework.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.quavivik.framework.http.model.ValidatableResult;
import com.quavivik.framework.http.request.GetRequest2;
import com.quavivik.stubserver.EchoService;
import com.quavivik.stubserver.StubServer;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The legacy loopj client (RequestManager, as update/check/UpdateHttpClient uses it) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {

    public static class Echo implements Serializable, ValidatableResult {
        public int code;
        public String message;

        public int getCode() { return code; }
        /**
         * The check uses its parameter, not the field: only code 0 is valid, so an echo of code 7
         * becomes a failure although the HTTP status is 200.
         */
        public boolean isValid(int code) { return code == 0; }
    }

    static class Recorder extends SimpleResponseHandler<Echo> {
        final List<String> events = new ArrayList<>();
        boolean tokenInvalid;

        @Override
        public void handleSuccess(Echo result, int code) { events.add("ok:" + code + ":" + result.message); }
        /**
         * Each failure is written as "fail:<status>:<echo code>". For example, "fail:503:0" means
         * the 503 answer still reached the handler as an Echo whose code is 0, and "null" marks a
         * missing result.
         */
        @Override
        public void handleFailure(Echo result, int code) { events.add("fail:" + code + ":" + (result == null ? null : result.code)); }
        /**
         * The 401 counts as an invalid token only when the test sets the flag.
         */
        @Override
        protected boolean isTokenInvalid(Echo result, int code) { return tokenInvalid && code == 401; }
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
     * Idles the main looper every 10 ms of wall time for about ms milliseconds, so that callbacks
     * posted from the HTTP threads run.
     */
    private static void run(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void await(List<String> events, int n) throws InterruptedException {
        // Gives up after 1000 rounds of at least 10 ms each, so after 10 s or more, without
        // failing; the assertion that follows reports the shortfall.
        for (int i = 0; i < 1000 && events.size() < n; i++) run(10);
    }

    @Test
    public void cachedGetAnswersFromCacheThenNetwork() throws Exception {
        Recorder first = new Recorder();
        new RequestManager().request(this, new GetRequest2("http://echo.stub.example/kana").setCacheEnabled(true).addParam("row", "k"), Echo.class, first);
        await(first.events, 1);
        assertEquals("[ok:200:ok]", first.events.toString());

        Recorder second = new Recorder();
        // The second cached request is answered twice, first from the cache and then from the
        // network. The server counts only the two network hits, one for each request.
        new RequestManager().request(this, new GetRequest2("http://echo.stub.example/kana").setCacheEnabled(true).addParam("row", "k"), Echo.class, second);
        await(second.events, 2);
        assertEquals("[ok:200:ok, ok:200:ok]", second.events.toString());
        assertEquals(2, server.service(EchoService.class).requests);
    }

    @Test
    public void cancelByTagDropsTheAnswer() throws Exception {
        Recorder r = new Recorder();
        Object tag = new Object();
        new RequestManager().request(tag, new GetRequest2("http://echo.stub.example/slow/300"), Echo.class, r);
        // The cancel is made at once, against a path that answers after a delay. Running 800 ms
        // leaves time for that answer, and none reaches the handler.
        RequestManager.cancel(tag);
        run(800);
        assertEquals("[]", r.events.toString());
    }

    @Test
    public void finishingOneRequestLeavesTheOtherOfItsContextRunning() throws Exception {
        Context screen = RuntimeEnvironment.getApplication();
        Recorder fast = new Recorder();
        Recorder slow = new Recorder();
        // Both requests share one context. Waiting on the slow one, which finishes last, shows
        // that the fast one finishing first did not cancel it.
        new RequestManager().request(screen, new GetRequest2("http://echo.stub.example/slow/300"), Echo.class, slow);
        new RequestManager().request(screen, new GetRequest2("http://echo.stub.example/kana"), Echo.class, fast);
        await(slow.events, 1);
        assertEquals("[ok:200:ok]", fast.events.toString());
        assertEquals("[ok:200:ok]", slow.events.toString());
    }

    @Test
    public void invalidCodeAndHttpErrorAreFailures() throws Exception {
        Recorder r = new Recorder();
        new RequestManager().requestUntagged(new GetRequest2("http://echo.stub.example/code/7"), Echo.class, r);
        await(r.events, 1);
        // One recorder collects both failures, so the expected list shows the order of the
        // requests.
        new RequestManager().requestUntagged(new GetRequest2("http://echo.stub.example/status/503"), Echo.class, r);
        await(r.events, 2);
        assertEquals("[fail:200:7, fail:503:0]", r.events.toString());
    }

    @Test
    public void invalidTokenIsRefreshedAndResent() throws Exception {
        final List<String> refreshes = new ArrayList<>();
        TokenManager.getInstance().setListener(new TokenListener() {
            public void onTokenException() { refreshes.add("exception"); }
            // The refresh is completed inside the callback, giving the new token before
            // RequestManager resends.
            public void onRefreshToken() {
                refreshes.add("refresh");
                TokenManager.getInstance().onRefreshTokenSuccess("fresh", "kana", 3600);
            }
        });
        Recorder r = new Recorder();
        r.tokenInvalid = true;
        GetRequest2 request = new GetRequest2("http://echo.stub.example/auth");
        request.setHeader("Access-Token", "expired");
        new RequestManager().request(this, request, Echo.class, r);
        await(r.events, 1);
        assertEquals("[ok:200:ok]", r.events.toString());
        assertEquals("[refresh]", refreshes.toString());
        // Two server hits: the first, with the expired token, answered 401, and the resend after
        // the refresh succeeded.
        assertEquals(2, server.service(EchoService.class).requests);
    }
}
