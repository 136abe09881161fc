package com.quavivik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the outside ad server (*.adapi.example) and ad journal server (*.journal.example) of the dsp SDK.
 * Ads: POST /v3/getAd (one request body), /v3/getAd.batch (an array of them), /v2/fullScreenCreativeList/ (a body
 * as getAd, or the form b2/b3/be/bf: the slot's creatives) answer the ad held for the slot the request names (b2)
 * in stubs/com/quavivik/stubserver/ads.json (or the file -Dstubserver.ads names), with the request's id (b3) and image URLs on
 * this server; GET /img/WxH.png|gif draws the image, /apk/... serves a package file. Journal: POST /v2/log and /v2/logbatch are kept as sent and
 * accepted ({"status":0}), or refused with HTTP 500 while a test sets accept to false.
 */
public class DspService implements StubServer.Service {

    /** One journal upload as it was sent. */
    public static class Sent {
        public String path;
        public String body;
    }

    public volatile boolean accept = true;
    /** Delays each ad answer by this many ms (a slow ad server). */
    public volatile long delayMs;
    public final List<Sent> journal = new ArrayList<>();
    public final List<String> adRequests = new ArrayList<>();
    private final JsonObject slots;

    public DspService() throws IOException {
        String file = System.getProperty("stubserver.ads", "stubs/com/quavivik/stubserver/ads.json");
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            slots = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("slots");
        }
    }

    @Override
    public String[] hosts() {
        return new String[]{"u8.adapi.example", "yzu8.adapi.example", "qau8.adapi.example", "qa1u8.qabi.adapi.example",
                "u8.journal.example", "qa.journal.example", "beta.journal.example", "dev.journal.example"};
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String base = (ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host");
        if (path.startsWith("/img/")) {
            image(ex, path.substring(5));
            return;
        }
        if (path.startsWith("/apk/")) {
            StubServer.send(ex, 200, "application/vnd.android.package-archive", ("PK stand-in " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body = text(ex);
        if (path.equals("/v2/log") || path.equals("/v2/logbatch")) {
            Sent s = new Sent();
            s.path = path;
            s.body = body;
            synchronized (this) {
                journal.add(s);
            }
            if (accept) {
                StubServer.send(ex, 200, "application/json; charset=utf-8", "{\"status\":0,\"message\":\"ok\"}");
            } else {
                StubServer.send(ex, 500, "application/json; charset=utf-8", "{\"status\":1,\"message\":\"refused\"}");
            }
            return;
        }
        synchronized (this) {
            adRequests.add(path);
        }
        if (delayMs > 0) {
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException ignored) {
                // answer at once
            }
        }
        String answer;
        if (path.equals("/v3/getAd")) {
            answer = ad(JsonParser.parseString(body).getAsJsonObject(), base).toString();
        } else if (path.equals("/v3/getAd.batch")) {
            JsonArray all = new JsonArray();
            for (JsonElement e : JsonParser.parseString(body).getAsJsonArray()) all.add(ad(e.getAsJsonObject(), base));
            answer = all.toString();
        } else if (path.equals("/v2/fullScreenCreativeList/")) {
            answer = body.trim().startsWith("{") ? ad(JsonParser.parseString(body).getAsJsonObject(), base).toString()
                    : creatives(form(ex.getRequestURI().getRawQuery() + "&" + body), base).toString();
        } else {
            StubServer.send(ex, 404, "text/plain", "unknown path " + path);
            return;
        }
        StubServer.send(ex, 200, "application/json; charset=utf-8", answer);
    }

    /** The ad held for the slot the request names (b2), or status 2 with no ad. */
    private JsonObject ad(JsonObject request, String base) {
        JsonObject answer = new JsonObject();
        String slot = request.has("b2") ? request.get("b2").getAsString() : "";
        if (!slots.has(slot)) {
            answer.addProperty("status", 2);
            answer.addProperty("message", "no ad for slot " + slot);
            return answer;
        }
        JsonObject ad = slots.getAsJsonObject(slot).deepCopy();
        if (request.has("b3")) ad.add("b3", request.get("b3"));
        if (ad.has("d7")) {
            for (JsonElement img : ad.getAsJsonArray("d7")) {
                JsonObject o = img.getAsJsonObject();
                o.addProperty("d9", base + o.get("d9").getAsString());
            }
        }
        if (ad.has("h2")) {
            for (JsonElement app : ad.getAsJsonArray("h2")) {
                JsonObject o = app.getAsJsonObject();
                o.addProperty("hd", o.get("hd").getAsString().replace("|/", "|" + base + "/"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("ad", ad);
        answer.addProperty("status", 0);
        answer.add("data", data);
        return answer;
    }

    /** The slot's creatives for preloading (b2 = slot, b3 = request id). */
    private JsonObject creatives(Map<String, String> params, String base) {
        JsonObject answer = new JsonObject();
        JsonObject data = new JsonObject();
        JsonArray items = new JsonArray();
        String slot = params.getOrDefault("b2", "");
        if (slots.has(slot) && slots.getAsJsonObject(slot).has("d7")) {
            for (JsonElement img : slots.getAsJsonObject(slot).getAsJsonArray("d7")) {
                String url = img.getAsJsonObject().get("d9").getAsString();
                String[] size = url.replaceAll(".*/(\\d+)x(\\d+)\\..*", "$1 $2").split(" ");
                JsonObject item = new JsonObject();
                item.addProperty("d0", url.endsWith(".gif") ? 2 : 1);
                item.addProperty("d1", Integer.parseInt(size[0]));
                item.addProperty("d2", Integer.parseInt(size[1]));
                item.addProperty("d9", base + url);
                items.add(item);
            }
        }
        data.addProperty("bf", params.get("bf"));
        data.addProperty("b2", slots.has(slot) ? slots.getAsJsonObject(slot).get("b2").getAsInt() : 0);
        data.addProperty("b3", params.get("b3"));
        data.add("d7", items);
        answer.addProperty("status", 0);
        answer.add("data", data);
        return answer;
    }

    /** /img/WxH.png or .gif: a plain image of that size. */
    private static void image(HttpExchange ex, String name) throws IOException {
        String[] p = name.split("[x.]");
        if (p.length != 3) {
            StubServer.send(ex, 404, "text/plain", "no image " + name);
            return;
        }
        BufferedImage img = new BufferedImage(Integer.parseInt(p[0]), Integer.parseInt(p[1]), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xE8, 0x5A, 0x4F));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, p[2], out);
        StubServer.send(ex, 200, "image/" + p[2], out.toByteArray());
    }

    /** The request body as text; the SDK marks its bodies gzip, so gzip bytes are unpacked. */
    private static String text(HttpExchange ex) throws IOException {
        byte[] data = StubServer.body(ex);
        if (data.length > 1 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            data = out.toByteArray();
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        StubServer.parseForm(query, map);
        return map;
    }

    /** The journal uploads sent to this path so far. */
    public synchronized List<Sent> sentTo(String path) {
        List<Sent> list = new ArrayList<>();
        for (Sent s : journal) {
            if (s.path.equals(path)) list.add(s);
        }
        return list;
    }
}
