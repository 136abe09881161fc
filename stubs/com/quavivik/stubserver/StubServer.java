package com.quavivik.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the outside servers the code talks to (account, ads, journals, update, push report, captcha),
 * on this machine only. How runs reach it:
 * - the code keeps its URLs (host names, ports 80/443). stubs/hosts, given as -Djdk.net.hosts.file, maps those
 *   host names to 127.0.0.1, and this server listens on 127.0.0.1:80 (http) and :443 (https), the code's own ports
 *   (the run needs the right to bind them: root, or sysctl net.ipv4.ip_unprivileged_port_start=0);
 * - https: the server's key is stubs/stubserver.p12 (password "stubserver"), a self-signed certificate naming the
 *   hosts of stubs/hosts; runs trust it with -Djavax.net.ssl.trustStore=stubs/stubserver.p12. A new https host: add it
 *   to stubs/hosts and remake the key with keytool -genkeypair -storetype PKCS12 -alias stubserver -keyalg RSA
 *   -validity 36500 -ext SAN=dns:host1,dns:host2,...;
 * - a request is given to the service whose hosts() name its Host header; each service is one class in SERVICES.
 * Tests start it (StubServer.start()) and stop it; if another run holds the ports, start waits for them.
 */
public class StubServer {

    /** One outside service: the host names it answers for and how it answers. */
    public interface Service extends HttpHandler {
        String[] hosts();
    }

    /** The services, one line each. */
    static final Class<?>[] SERVICES = {
            EchoService.class,
            MmpService.class,
            PushService.class,
            BiLogService.class,
            UploadService.class,
            AccountService.class,
            DspService.class,
    };

    public static final int HTTP_PORT = 80;
    public static final int HTTPS_PORT = 443;

    private final List<Service> services = new ArrayList<>();
    private HttpServer http;
    private HttpsServer https;

    public static StubServer start() throws Exception {
        return start(HTTP_PORT, HTTPS_PORT);
    }

    public static StubServer start(int httpPort, int httpsPort) throws Exception {
        StubServer s = new StubServer();
        for (Class<?> c : SERVICES) {
            s.services.add((Service) c.getDeclaredConstructor().newInstance());
        }
        HttpHandler router = s::route;
        InetAddress lo = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        long until = System.currentTimeMillis() + 120_000;
        while (true) {
            try {
                s.http = HttpServer.create(new InetSocketAddress(lo, httpPort), 50);
                s.https = HttpsServer.create(new InetSocketAddress(lo, httpsPort), 50);
                break;
            } catch (BindException e) {
                // another run holds the ports: wait for it
                if (s.http != null) s.http.stop(0);
                s.http = null;
                if (System.currentTimeMillis() > until) throw e;
                Thread.sleep(500);
            }
        }
        s.https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[]{s.http, s.https}) {
            server.createContext("/", router);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        return s;
    }

    private static SSLContext sslContext() throws Exception {
        char[] pw = "stubserver".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubserver.keystore", "stubs/stubserver.p12"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    /** The running instance of a service, e.g. to look at what it was sent. */
    public <T> T service(Class<T> type) {
        for (Service s : services) {
            if (type.isInstance(s)) return type.cast(s);
        }
        return null;
    }

    private void route(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host != null && host.indexOf(':') > 0) host = host.substring(0, host.indexOf(':'));
            for (Service s : services) {
                for (String h : s.hosts()) {
                    if (h.equalsIgnoreCase(host)) {
                        s.handle(ex);
                        return;
                    }
                }
            }
            send(ex, 404, "text/plain", "no stand-in for host " + host);
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    // helpers for the services

    /** The request body, unzipped when sent with Content-Encoding: gzip. */
    public static byte[] body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Adds the pairs of a form or query string (a=1&b=2) to into, decoded. */
    public static void parseForm(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    public static void send(HttpExchange ex, int code, String contentType, String text) throws IOException {
        send(ex, code, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange ex, int code, String contentType, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        boolean noBody = "HEAD".equals(ex.getRequestMethod()) || code == 204 || code == 304;
        ex.sendResponseHeaders(code, noBody ? -1 : data.length);
        if (!noBody) {
            OutputStream os = ex.getResponseBody();
            os.write(data);
            os.close();
        }
    }

    /** Runs the stand-in until the process ends: java ... com.quavivik.stubserver.StubServer [httpPort httpsPort] */
    public static void main(String[] args) throws Exception {
        StubServer s = args.length == 2 ? start(Integer.parseInt(args[0]), Integer.parseInt(args[1])) : start();
        System.out.println("stand-in server on 127.0.0.1:" + s.httpPort() + " (http) and :" + s.httpsPort() + " (https)");
    }
}
