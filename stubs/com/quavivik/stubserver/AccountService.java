package com.quavivik.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the account server (sign-in service, all its environment and CDN hosts, path prefix /v1.1): answers
 * from the users a test registers (addUser). Sign-in (/authorize) hands out tokens; the other calls need a token it
 * gave. Account REST answers are {"status":0,"message":..,"data":..}; /user/security (old API) answers with "code".
 * With appSecret set, each request's hj_appsign must be md5 of its sorted non-empty "k=v" params joined by '&' plus
 * the secret; a bad sign gets status -8193. An unknown token gets status 50000. Every request is kept in requests.
 */
public class AccountService implements StubServer.Service {

    static class User {
        long id;
        String name;
        String nick;
        String passwordMd5;
        String avatar = "";
        String accessToken;
        String refreshToken;
        boolean changedPassword;
    }

    /** The secret requests are signed with, or null to take any sign. */
    public volatile String appSecret;
    /** Every request: method, path, headers (lower-case names) and params. */
    public final List<Map<String, Object>> requests = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    private final Map<String, User> users = new HashMap<>();
    private int tokens;

    @Override
    public String[] hosts() {
        return new String[]{"pass.accounts.example", "pass-cdn.accounts.example", "yzpass.accounts.example",
                "yzpass-cdn.accounts.example", "qapass.accounts.example", "qapass-cdn.accounts.example",
                "account.example", "account-cdn.example", "alpha.account.example", "alpha.account-cdn.example",
                "beta.account.example", "beta.account-cdn.example"};
    }

    public synchronized void addUser(long id, String name, String password, String nick) {
        User u = new User();
        u.id = id;
        u.name = name;
        u.nick = nick;
        u.passwordMd5 = md5(password);
        users.put(name, u);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        StubServer.parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(StubServer.body(ex), StandardCharsets.ISO_8859_1);
        if (type.contains("multipart/form-data")) {
            multipart(body, type, params);
        } else {
            StubServer.parseForm(new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), params);
        }
        String path = ex.getRequestURI().getPath().replaceFirst("^/v1\\.1", "");
        Map<String, Object> record = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        for (String h : ex.getRequestHeaders().keySet()) headers.put(h.toLowerCase(), ex.getRequestHeaders().getFirst(h));
        record.put("method", ex.getRequestMethod());
        record.put("path", path);
        record.put("headers", headers);
        record.put("params", params);
        requests.add(record);
        JsonObject answer;
        synchronized (this) {
            answer = answer(ex.getRequestMethod(), path, params, headers);
        }
        if ("/user/security".equals(path)) {
            answer.add("code", answer.remove("status"));
        }
        StubServer.send(ex, 200, "application/json; charset=utf-8", answer.toString());
    }

    private JsonObject answer(String method, String path, Map<String, String> params, Map<String, String> headers) {
        if (appSecret != null && !sign(params).equals(headers.get("hj_appsign"))) {
            return status(-8193, "sign error");
        }
        if ("/authorize".equals(path)) {
            User u = users.get(params.get("user_name"));
            if (u == null || !u.passwordMd5.equals(params.get("password"))) {
                return status(40101, "wrong user name or password");
            }
            newTokens(u);
            return ok(user(u));
        }
        if ("/refresh_token".equals(path)) {
            for (User u : users.values()) {
                if (u.refreshToken != null && u.refreshToken.equals(params.get("refresh_token"))) {
                    newTokens(u);
                    return ok(user(u));
                }
            }
            return status(50000, "invalid refresh token");
        }
        User u = null;
        for (User each : users.values()) {
            if (each.accessToken != null && each.accessToken.equals(params.get("access_token"))) u = each;
        }
        if (u == null) {
            return status(50000, "invalid access token");
        }
        switch (path) {
            case "/user/basic_info":
                if ("PUT".equals(method)) {
                    if (params.get("nick_name") == null || params.get("nick_name").isEmpty()) return status(-1, "missing nick_name");
                    u.nick = params.get("nick_name");
                }
                return ok(user(u));
            case "/user/avatar":
                u.avatar = "http://files.example/avatar/" + u.id + "-" + (++tokens) + ".png";
                JsonObject answer = ok(null);
                answer.addProperty("data", u.avatar);
                return answer;
            case "/user/security":
                JsonObject info = new JsonObject();
                info.addProperty("is_changed_password", u.changedPassword);
                info.addProperty("is_set_pay_password", false);
                info.addProperty("is_real_name_auth", false);
                return ok(info);
            case "/account/changepassword":
                if (!u.passwordMd5.equals(params.get("old_password"))) return status(40102, "wrong old password");
                u.passwordMd5 = params.get("new_password");
                u.changedPassword = true;
                return ok(null);
            case "/user/deactivate":
                users.remove(u.name);
                return ok(null);
            default:
                return status(-1, "unknown path " + path);
        }
    }

    private void newTokens(User u) {
        tokens++;
        u.accessToken = "at-" + u.id + "-" + tokens;
        u.refreshToken = "rt-" + u.id + "-" + tokens;
    }

    private static JsonObject user(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("user_name", u.name);
        o.addProperty("nick_name", u.nick);
        o.addProperty("avatar", u.avatar);
        o.addProperty("access_token", u.accessToken);
        o.addProperty("refresh_token", u.refreshToken);
        return o;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject o = status(0, "ok");
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private String sign(Map<String, String> params) {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (p.getValue() != null && !p.getValue().isEmpty()) pairs.add(p.getKey() + "=" + p.getValue());
        }
        Collections.sort(pairs);
        return md5(String.join("&", pairs) + appSecret);
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Text parts go into params; file parts (not signed) are skipped. */
    private static void multipart(String body, String type, Map<String, String> params) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
        for (String part : body.split(boundary)) {
            int head = part.indexOf("\r\n\r\n");
            int n = part.indexOf("name=\"");
            if (head < 0 || n < 0) continue;
            String name = part.substring(n + 6, part.indexOf('"', n + 6));
            if (!part.substring(0, head).contains("filename=")) {
                String value = part.substring(head + 4, part.length() - 2);
                params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
