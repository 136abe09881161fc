package com.quavivik.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the push SDK's servers: the device report (POST push.api.example/push/v1/device, the registration
 * info as JSON) and the push event track (POST track.analytics.example/postEvent, "content=" + record JSON).
 * It keeps what it was sent and answers 200.
 */
public class PushService implements StubServer.Service {

    /** One request as sent: path, TracetNo header and body text. */
    public static class Sent {
        public final String path;
        public final String tracetNo;
        public final String body;

        Sent(String path, String tracetNo, String body) {
            this.path = path;
            this.tracetNo = tracetNo;
            this.body = body;
        }
    }

    public final List<Sent> devices = new ArrayList<>();
    public final List<Sent> events = new ArrayList<>();

    @Override
    public String[] hosts() {
        return new String[]{"push.api.example", "track.analytics.example"};
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        List<Sent> list = "/push/v1/device".equals(path) ? devices : "/postEvent".equals(path) ? events : null;
        if (list == null || !"POST".equals(ex.getRequestMethod())) {
            StubServer.send(ex, 404, "text/plain", "no such path " + path);
            return;
        }
        // the event track says Content-Encoding: gzip but sends its body as it is, so it is read raw
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        Sent sent = new Sent(path, ex.getRequestHeaders().getFirst("TracetNo"), new String(body.toByteArray(), StandardCharsets.UTF_8));
        synchronized (list) {
            list.add(sent);
            list.notifyAll();
        }
        StubServer.send(ex, 200, "application/json; charset=utf-8", "{\"code\":0,\"message\":\"ok\"}");
    }
}
