package com.quavivik.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the update server of the offline packages (mmp.hjapi.com): /check_updates/{hybrid,plugin,config}
 * answer from the packages it holds, /download/... serves them. A hybrid package is a version folder
 * (mmpconfig.json + content), zipped here; a plugin is a file. Packages are given by a test (addPackage,
 * addPlugin, setConfig) or, at start, by the folder named in -Dstubserver.mmp:
 * hybrid/&lt;name&gt;/&lt;version&gt;/..., plugin/&lt;name&gt;/&lt;version&gt;/&lt;file&gt;, config.json.
 */
public class MmpService implements StubServer.Service {

    static class Pkg {
        String version;
        byte[] data;
        String file;
        String forceUpdateUrl;
    }

    /** type ("hybrid", "plugin") -> name -> newest package held */
    private final Map<String, Map<String, Pkg>> packages = new HashMap<>();
    private String config;
    /** the last check request per type: its parameters */
    public final Map<String, Map<String, String>> lastChecks = new HashMap<>();

    public MmpService() throws IOException {
        String dir = System.getProperty("stubserver.mmp");
        if (dir == null) return;
        File root = new File(dir);
        for (File name : list(new File(root, "hybrid"))) {
            for (File version : list(name)) addPackage(name.getName(), version.getName(), version);
        }
        for (File name : list(new File(root, "plugin"))) {
            for (File version : list(name)) {
                for (File f : list(version)) addPlugin(name.getName(), version.getName(), f);
            }
        }
        File c = new File(root, "config.json");
        if (c.exists()) setConfig(new String(Files.readAllBytes(c.toPath()), StandardCharsets.UTF_8));
    }

    private static File[] list(File dir) {
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    @Override
    public String[] hosts() {
        return new String[]{"mmp.hjapi.com"};
    }

    /** Holds the hybrid package name/version made of the folder's content. */
    public synchronized void addPackage(String name, String version, File dir) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zipDir(zip, dir, "");
        }
        put("hybrid", name, version, out.toByteArray(), name + ".zip");
    }

    public synchronized void addPlugin(String name, String version, File file) throws IOException {
        put("plugin", name, version, Files.readAllBytes(file.toPath()), file.getName());
    }

    /** The check answer for this hybrid package asks for a forced update to url. */
    public synchronized void forceUpdate(String name, String url) {
        packages.get("hybrid").get(name).forceUpdateUrl = url;
    }

    /** The remote JSON config, e.g. {"config":{"key":"value"}}. */
    public synchronized void setConfig(String json) {
        config = json;
    }

    private void put(String type, String name, String version, byte[] data, String file) {
        Pkg p = new Pkg();
        p.version = version;
        p.data = data;
        p.file = file;
        packages.computeIfAbsent(type, t -> new HashMap<>()).put(name, p);
    }

    private static void zipDir(ZipOutputStream zip, File dir, String prefix) throws IOException {
        // folders first, so the package's top folder is the first entry
        File[] files = list(dir);
        java.util.Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareTo(b.getName()));
        for (File f : files) {
            if (f.isDirectory()) {
                zip.putNextEntry(new ZipEntry(prefix + f.getName() + "/"));
                zip.closeEntry();
                zipDir(zip, f, prefix + f.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String base = (ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host");
        if (path.startsWith("/download/")) {
            // /download/<type>/<name>/<version>/<file>
            String[] p = path.split("/");
            Map<String, Pkg> held = packages.get(p[2]);
            Pkg pkg = held == null || p.length < 6 ? null : held.get(p[3]);
            if (pkg == null || !pkg.version.equals(p[4])) {
                StubServer.send(ex, 404, "text/plain", "no package " + path);
            } else {
                StubServer.send(ex, 200, "application/octet-stream", pkg.data);
            }
            return;
        }
        if (!path.startsWith("/check_updates/")) {
            StubServer.send(ex, 404, "text/plain", "unknown path " + path);
            return;
        }
        String type = path.substring("/check_updates/".length());
        Map<String, String> params = new TreeMap<>();
        StubServer.parseForm(ex.getRequestURI().getRawQuery(), params);
        StubServer.parseForm(new String(StubServer.body(ex), StandardCharsets.UTF_8), params);
        lastChecks.put(type, params);
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "ok");
        if ("config".equals(type)) {
            answer.add("data", config == null ? new JsonObject() : JsonParser.parseString(config));
        } else {
            JsonArray infos = new JsonArray();
            Map<String, Pkg> held = packages.getOrDefault(type, new HashMap<>());
            for (Map.Entry<String, String> e : params.entrySet()) {
                Pkg pkg = held.get(e.getKey());
                // only a newer version than the one the app has is offered
                if (pkg == null || pkg.version.compareTo(e.getValue()) <= 0) continue;
                JsonObject info = new JsonObject();
                info.addProperty("name", e.getKey());
                info.addProperty("version", pkg.version);
                info.addProperty("downloadUrl", base + "/download/" + type + "/" + e.getKey() + "/" + pkg.version + "/" + pkg.file);
                info.addProperty("md5", md5(pkg.data));
                info.addProperty("forceUpdate", pkg.forceUpdateUrl != null);
                info.addProperty("forceUpdateUrl", pkg.forceUpdateUrl);
                infos.add(info);
            }
            answer.add("updateInfos", infos);
        }
        StubServer.send(ex, 200, "application/json; charset=utf-8", answer.toString());
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
