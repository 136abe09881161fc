/*
 * Tests the raw transport from HttpRequestHolder.INSTANCE against a StubServer that is started and
 * stopped around each test. Each request goes through send, which runs the main looper until the
 * Result callback records finish, then pulls the "data" object out of the echoed JSON body. The
 * tests check the form POST encoding, headers and cookie storage, the multipart layout, and how a
 * processor added to the shared transport can see and rewrite outcomes. A test that adds a
 * processor removes it again, so later requests take the plain path.
 */
package com.quavivik.http.restvolley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavivik.interfaces.http.ABLinkedResultProcessor;
import com.quavivik.interfaces.http.APIMultipartRequest;
import com.quavivik.interfaces.http.APIPostRequest;
import com.quavivik.interfaces.http.APIRequest;
import com.quavivik.interfaces.http.HttpConnectOptions;
import com.quavivik.interfaces.http.HttpRequestHolder;
import com.quavivik.interfaces.http.IAPICallback;
import com.quavivik.interfaces.http.IHttpRequest;
import com.quavivik.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/** Raw requests through the transport the Application gave HttpHammer (RestVolleyImpl), to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RestVolleyImplTest {

    /**
     * Collects the untyped callbacks and keeps the last body string, success or failure, for send
     * to parse.
     */
    static class Result implements IAPICallback {
        final List<String> events = new ArrayList<>();
        String body;

        public void onRequestStart() { events.add("start"); }
        public void onRequestSuccess(int status, String s) { events.add("ok:" + status); body = s; }
        public void onRequestFail(int status, String s, Throwable t) { events.add("fail:" + status); body = s; }
        public void onRequestFinish() { events.add("finish"); }
    }

    /** A processor that notes what passes and rewrites a failure of HTTP 404 into a success. */
    static class NotFoundIsEmpty extends ABLinkedResultProcessor {
        final List<String> seen = new ArrayList<>();

        @Override
        public void onRequestSuccess(int status, String s) {
            // Notes the response URL on the success path; the tests here never check it.
            seen.add(getApiRequest().getApiResponse().getUrl());
            super.onRequestSuccess(status, s);
        }

        @Override
        public void onRequestFail(int status, String s, Throwable t) {
            seen.add("fail:" + status);
            // A 404 does not reach super: the next callback gets a success of 200 with an empty
            // body, so Result records ok:200 and send returns null.
            if (status == 404) getNextCallback().onRequestSuccess(200, "");
            else super.onRequestFail(status, s, t);
        }
    }

    private StubServer server;
    private IHttpRequest transport;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // The transport is held by a singleton, so a processor added in one test stays until it is
        // removed.
        transport = HttpRequestHolder.INSTANCE.getHttpRequest();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits up to 1000 rounds of 10 ms for finish, running the main looper each round so the
     * callbacks can arrive.
     */
    private JsonObject send(APIRequest request, Result result) throws InterruptedException {
        transport.execute(request, result, null, HttpConnectOptions.createSimple());
        for (int i = 0; i < 1000 && !result.events.contains("finish"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Returns null when the body is null or empty, as after the 404 rewrite; otherwise it
        // returns the echo's "data" object.
        return result.body == null || result.body.isEmpty() ? null : JsonParser.parseString(result.body).getAsJsonObject().getAsJsonObject("data");
    }

    @Test
    public void postSendsFormAndKeepsCookie() throws Exception {
        Result r = new Result();
        APIRequest post = new APIPostRequest("http://echo.stub.example", "/login").addParam("user", "kana").addParam("n", 3)
                .addHeader("User-Agent", "syllabary-test");
        JsonObject echo = send(post, r);
        assertEquals("[start, ok:200, finish]", r.events.toString());
        assertEquals("POST", echo.get("method").getAsString());
        // Form fields are encoded in the order they were added, and the int 3 is sent as "3".
        assertEquals("user=kana&n=3", echo.get("body").getAsString());
        // The echo lists header names in lower case, so the header is looked up as "user-agent".
        assertEquals("syllabary-test", echo.getAsJsonObject("headers").get("user-agent").getAsString());
        assertEquals(200, post.getApiResponse().getStatus());
        // After the POST, the transport's cookie store holds last=_login for the host root.
        assertEquals("last=_login", transport.getCookieManager().getCookieStore().get(URI.create("http://echo.stub.example/")).get(0).toString());

        Result again = new Result();
        // a Cookie header the request has (AccountCookieProcessor's ClubAuth) keeps its value beside the stored cookies
        echo = send(new APIPostRequest("http://echo.stub.example", "/me").addHeader("cookie", "ClubAuth=at-7"), again);
        // The cookie set on the request comes first, then the stored cookie, joined by "; ".
        assertEquals("ClubAuth=at-7; last=_login", echo.getAsJsonObject("headers").get("cookie").getAsString());
    }

    @Test
    public void multipartUploadsTheFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("a-i-u-e-o".getBytes("UTF-8"));
        }
        Result r = new Result();
        JsonObject echo = send(new APIMultipartRequest("https://echo.stub.example", "/upload").addParam("file", file).addParam("kind", "audio"), r);
        assertEquals("[start, ok:200, finish]", r.events.toString());
        String body = echo.get("body").getAsString();
        // The content type carries the boundary that separates the parts checked below.
        assertTrue(echo.getAsJsonObject("headers").get("content-type").getAsString().startsWith("multipart/form-data; boundary="));
        assertTrue(body, body.contains("name=\"file\"; filename=\"voice.txt\"") && body.contains("a-i-u-e-o"));
        // A plain field part is its name line, a blank line, then the value, all with CRLF line
        // endings.
        assertTrue(body, body.contains("name=\"kind\"\r\n\r\naudio\r\n"));
    }

    @Test
    public void processorChainSeesEveryRequestAndCanRewrite() throws Exception {
        NotFoundIsEmpty p = new NotFoundIsEmpty();
        transport.addProcessor(p);
        // The same processor is added twice, yet seen below holds exactly one entry per request.
        transport.addProcessor(p);
        try {
            Result missing = new Result();
            send(new APIPostRequest("http://echo.stub.example", "/status/404"), missing);
            assertEquals("[start, ok:200, finish]", missing.events.toString());

            Result broken = new Result();
            send(new APIPostRequest("http://echo.stub.example", "/status/500"), broken);
            assertEquals("[start, fail:500, finish]", broken.events.toString());
            // Only the failures appear, one for each request.
            assertEquals("[fail:404, fail:500]", p.seen.toString());
        } finally {
            // Removed in finally so the shared transport goes back to its plain chain even if an
            // assertion fails.
            transport.removeProcessor(p);
        }
        Result plain = new Result();
        send(new APIPostRequest("http://echo.stub.example", "/status/404"), plain);
        // With the processor gone, a 404 stays a failure.
        assertEquals("[start, fail:404, finish]", plain.events.toString());
    }
}
