/*
 * Serves two paths from an in-process HTTP server on loopback, downloads each with BasicDownloader
 * into the app cache, and records the callback events as strings. A 200 reply must be written to
 * the file and reported as completed with its status and name. A 404 must be reported as failed
 * and leave no file.
 */
package com.quavivik.common.download;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class BasicDownloaderTest {

    private HttpServer server;
    private String base;
    private final List<String> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 asks the system for any free port; the real port is read back into base after
        // start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sound.mp3", exchange -> {
            byte[] body = "ding".getBytes("UTF-8");
            // The fixed length tells the server that a four-byte body follows.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/gone.png", exchange -> {
            // A length of -1 sends the headers with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private File download(String path) throws Exception {
        // The push subfolder is not created here, so a successful download needs the downloader to
        // create it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "push/" + path);
        BasicDownloader.download(base + "/" + path, file.getPath(), new BasicDownloader.Callback() {
            @Override
            public void onCancelled() {
                events.add("cancelled");
            }

            @Override
            public void onFailed(int status, File f) {
                events.add("failed " + status + " " + f.getName());
            }

            @Override
            public void onCompleted(int status, File f) {
                events.add("completed " + status + " " + f.getName());
            }
        });
        // Waits up to about five seconds for the first event, idling the main looper in case
        // callbacks are posted there.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return file;
    }

    @Test
    public void savesTheBodyAndReportsCompleted() throws Exception {
        File file = download("sound.mp3");
        // Exactly one event is expected, so a completion reported twice would also fail.
        assertEquals("[completed 200 sound.mp3]", events.toString());
        assertEquals("ding", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void reportsFailedWithStatusAndWritesNothing() throws Exception {
        File file = download("gone.png");
        assertEquals("[failed 404 gone.png]", events.toString());
        assertFalse(file.exists());
    }
}
