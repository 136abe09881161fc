package com.quavivik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the file upload server (hybrid FileUploader's default host, pages' network_upload): takes a
 * multipart POST, keeps the part named "file" and answers
 * {"code":0,"status":0,"message":"ok","data":[{"publishUrl":"http://files.example/f/N/name"}]}; a request without
 * that part gets {"code":-1,"status":-1,"message":"no file"} with HTTP 400.
 */
public class UploadService implements StubServer.Service {

    /** Uploaded files by publish URL, in order. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    @Override
    public String[] hosts() {
        return new String[]{"files.example"};
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(StubServer.body(ex), StandardCharsets.ISO_8859_1);
        int b = type.indexOf("boundary=");
        String boundary = b < 0 ? null : "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        JsonObject answer = new JsonObject();
        for (String part : boundary == null ? new String[0] : body.split(boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) continue;
            String headers = part.substring(0, head);
            int f = headers.indexOf("filename=\"");
            String name = f < 0 ? "file" : headers.substring(f + 10, headers.indexOf('"', f + 10));
            byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String url;
            synchronized (this) {
                url = "http://files.example/f/" + files.size() + "/" + name;
                files.put(url, data);
            }
            JsonObject file = new JsonObject();
            file.addProperty("publishUrl", url);
            JsonArray list = new JsonArray();
            list.add(file);
            answer.addProperty("code", 0);
            answer.addProperty("status", 0);
            answer.addProperty("message", "ok");
            answer.add("data", list);
            StubServer.send(ex, 200, "application/json; charset=utf-8", answer.toString());
            return;
        }
        answer.addProperty("code", -1);
        answer.addProperty("status", -1);
        answer.addProperty("message", "no file");
        StubServer.send(ex, 400, "application/json; charset=utf-8", answer.toString());
    }
}
