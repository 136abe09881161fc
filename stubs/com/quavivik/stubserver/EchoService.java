package com.quavivik.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a plain JSON web API (used by the HTTP layer's own runs): answers every request with what it was
 * sent, as {"code":0,"message":"ok","data":{"method","path","query","headers","body"}}; the path /status/N answers
 * with HTTP status N (and code N), /code/N with HTTP 200 and code N. Each answer sets the cookie last=<path>.
 * /slow/N answers after N ms; /auth... answers 401 unless an Access-Token header other than "expired" is sent.
 */
public class EchoService implements StubServer.Service {

    public int requests;

    @Override
    public String[] hosts() {
        return new String[]{"echo.stub.example"};
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        synchronized (this) {
            requests++;
        }
        String path = ex.getRequestURI().getPath();
        byte[] body = StubServer.body(ex);
        JsonObject data = new JsonObject();
        data.addProperty("method", ex.getRequestMethod());
        data.addProperty("path", path);
        data.addProperty("query", ex.getRequestURI().getRawQuery());
        JsonObject headers = new JsonObject();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            headers.addProperty(h.getKey().toLowerCase(), String.join(",", h.getValue()));
        }
        data.add("headers", headers);
        data.addProperty("body", new String(body, StandardCharsets.UTF_8));
        JsonObject answer = new JsonObject();
        if (path.startsWith("/slow/")) {
            try {
                Thread.sleep(Long.parseLong(path.substring(6)));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        String token = ex.getRequestHeaders().getFirst("Access-Token");
        int code = path.startsWith("/status/") ? Integer.parseInt(path.substring(8))
                : path.startsWith("/auth") && (token == null || token.equals("expired")) ? 401 : 200;
        int bodyCode = path.startsWith("/code/") ? Integer.parseInt(path.substring(6)) : code == 200 ? 0 : code;
        answer.addProperty("code", bodyCode);
        answer.addProperty("message", bodyCode == 0 ? "ok" : "code " + bodyCode);
        answer.add("data", data);
        ex.getResponseHeaders().add("Set-Cookie", "last=" + path.replace('/', '_') + "; Path=/");
        StubServer.send(ex, code, "application/json; charset=utf-8", answer.toString());
    }
}
