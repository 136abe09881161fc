package com.quavivik.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the BI journal server (bi.journal.example): each POST /&lt;api name&gt; (bi-post-*, bi-upload-*) is
 * kept as it was sent; it is accepted ({"flag":1}) or, when a test sets accept to false, refused with HTTP 500.
 */
public class BiLogService implements StubServer.Service {

    /** One request as it was sent. */
    public static class Sent {
        public String path;
        public String contentType;
        public String body;
    }

    public volatile boolean accept = true;
    public final List<Sent> sent = new ArrayList<>();

    @Override
    public String[] hosts() {
        return new String[]{"bi.journal.example"};
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Sent s = new Sent();
        s.path = ex.getRequestURI().getPath();
        s.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        s.body = new String(StubServer.body(ex), StandardCharsets.UTF_8);
        synchronized (this) {
            sent.add(s);
        }
        if (accept) {
            StubServer.send(ex, 200, "application/json; charset=utf-8", "{\"flag\":1,\"msg\":\"ok\"}");
        } else {
            StubServer.send(ex, 500, "application/json; charset=utf-8", "{\"flag\":0,\"msg\":\"refused\"}");
        }
    }

    /** The requests sent to this path so far. */
    public synchronized List<Sent> sentTo(String path) {
        List<Sent> list = new ArrayList<>();
        for (Sent s : sent) {
            if (s.path.equals(path)) list.add(s);
        }
        return list;
    }
}
