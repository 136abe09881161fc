/*
 * Runs each Volley request over a fresh HttpURLConnection and wraps the answer as an Apache
 * HttpResponse for Volley's network layer. performRequest merges headers, adds cookies, writes the
 * body, then reads the status, stores cookies back and builds the entity from the input or error
 * stream. The CookieHandler is the only state kept between calls, so every request sent through
 * one instance shares its cookies.
 */
package com.quavivik.restvolley;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The HTTP stack under the Volley queue, over HttpURLConnection: sends the request's body for any
 * method (DELETE included), keeps cookies in its CookieHandler, gzips a body sent with
 * Content-Encoding: gzip and unzips a gzip answer.
 */
public class HttpClient implements HttpStack {

    /**
     * Indexed by Volley's Request.Method value, from GET 0 up to PATCH 7. Any negative method,
     * such as the deprecated get-or-post value, is sent as GET.
     */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};

    private CookieHandler cookieHandler;

    public HttpClient(CookieHandler cookieHandler) {
        this.cookieHandler = cookieHandler;
    }

    public CookieHandler getCookieHandler() {
        return cookieHandler;
    }

    public void setCookieHandler(CookieHandler cookieHandler) {
        this.cookieHandler = cookieHandler;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        URL url = new URL(request.getUrl());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Both timeouts take the retry policy's current timeout, so a policy that grows it on
        // retry lengthens both.
        connection.setConnectTimeout(request.getTimeoutMs());
        connection.setReadTimeout(request.getTimeoutMs());
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setInstanceFollowRedirects(true);

        Map<String, String> headers = new HashMap<>(request.getHeaders());
        // The additional headers are put last, so on a name clash they replace the request's own
        // value.
        headers.putAll(additionalHeaders);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            connection.setRequestProperty(h.getKey(), h.getValue());
        }
        URI uri = URI.create(request.getUrl());
        if (cookieHandler != null) {
            // Each cookie header the handler returns is joined onto any value already set. For
            // example, an existing Cookie of a=1 plus handler values b=2 and c=3 gives a=1; b=2;
            // c=3. Empty lists add nothing.
            for (Map.Entry<String, List<String>> c : cookieHandler.get(uri, connection.getRequestProperties()).entrySet()) {
                if (!c.getValue().isEmpty()) {
                    String present = connection.getRequestProperty(c.getKey());
                    connection.setRequestProperty(c.getKey(), (present == null ? "" : present + "; ") + String.join("; ", c.getValue()));
                }
            }
        }
        int method = request.getMethod();
        connection.setRequestMethod(METHODS[method < 0 ? 0 : method]);
        byte[] body = request.getBody();
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", request.getBodyContentType());
            // Only an exact Content-Encoding key in the merged headers is checked. Closing the
            // gzip stream writes its trailer, and the try block does this before the response code
            // is read.
            try (OutputStream out = "gzip".equalsIgnoreCase(headers.get("Content-Encoding"))
                    ? new GZIPOutputStream(connection.getOutputStream()) : connection.getOutputStream()) {
                out.write(body);
            }
        }

        int code = connection.getResponseCode();
        if (code == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        if (cookieHandler != null) {
            cookieHandler.put(uri, connection.getHeaderFields());
        }
        BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1), code, connection.getResponseMessage()));
        // Statuses of 400 and up are read from the error stream. A missing stream becomes an empty
        // one, so the entity always has content.
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) {
            in = new ByteArrayInputStream(new byte[0]);
        } else if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
            in = new GZIPInputStream(in);
        }
        BasicHttpEntity entity = new BasicHttpEntity();
        entity.setContent(in);
        // The length is left unknown because a gunzipped body differs in size from the
        // Content-Length header.
        entity.setContentLength(-1);
        entity.setContentType(connection.getContentType());
        response.setEntity(entity);
        for (Map.Entry<String, List<String>> h : connection.getHeaderFields().entrySet()) {
            // The null key holds the status line and is skipped. Content-Encoding is always
            // dropped, since the entity is already decoded, and only the first value of each
            // header is kept.
            if (h.getKey() != null && !"Content-Encoding".equalsIgnoreCase(h.getKey())) {
                response.addHeader(new BasicHeader(h.getKey(), h.getValue().get(0)));
            }
        }
        return response;
    }
}
