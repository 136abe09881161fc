/*
 * Chooses what a request with a body sends. Text given to setBody becomes the body and pushes the
 * params into the URL. Without it, the params become a URL-encoded form, or, after
 * paramsToMultipartEntity, a multipart body in which File and InputStream values are file parts.
 * The three overrides must agree on whether body text was set, since the base builder's Call reads
 * them when the request is sent.
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * A request with a body: the text set with setBody (params then go into the URL), else the params
 * as a form, or as multipart/form-data after paramsToMultipartEntity (files and streams as file
 * parts).
 */
public abstract class BodyRequest<R extends BodyRequest<R>> extends RestVolleyRequest<R> {

    private String body;
    private boolean multipart;
    /**
     * Fixed per instance, so every getBody call and the Content-Type value use the same boundary.
     */
    private final String boundary = "RestVolley" + System.nanoTime();
    /**
     * Keyed by identity. A stream can be read only once, so its bytes are kept to be sent again
     * when Volley retries and calls getBody anew. File params are reread each time.
     */
    private final Map<Object, byte[]> streamBytes = new IdentityHashMap<>();

    protected BodyRequest(Context context, int method) {
        super(context, method);
    }

    public R setBody(String body) {
        this.body = body;
        return self();
    }

    public R addParams(String name, File file) {
        return addParams(name, (Object) file);
    }

    public R addParams(String name, InputStream stream) {
        return addParams(name, (Object) stream);
    }

    public R paramsToMultipartEntity() {
        multipart = true;
        return self();
    }

    @Override
    protected boolean sendsParamsInBody() {
        return body == null;
    }

    @Override
    protected String getBodyContentType() {
        // Multipart applies only without body text. With body text, the JSON type is the default
        // unless a Content-Type header was added.
        if (body == null && multipart) {
            return "multipart/form-data; boundary=" + boundary;
        }
        if (body != null && !headers.containsKey("Content-Type")) {
            return "application/json; charset=UTF-8";
        }
        return super.getBodyContentType();
    }

    @Override
    protected byte[] getBody() {
        if (body != null) {
            return body.getBytes(StandardCharsets.UTF_8);
        }
        if (!multipart) {
            // Without multipart, a File or stream param is written as its String.valueOf text,
            // like any other value.
            return encode(params).getBytes(StandardCharsets.UTF_8);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, Object> p : params) {
                Object v = p.getValue();
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(p.getKey()).append('"');
                if (v instanceof File || v instanceof InputStream) {
                    // A stream part takes the param name as its filename; for example,
                    // addParams("avatar", stream) sends filename="avatar".
                    String fileName = v instanceof File ? ((File) v).getName() : p.getKey();
                    head.append("; filename=\"").append(fileName).append("\"\r\nContent-Type: application/octet-stream");
                }
                out.write(head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
                if (v instanceof File || v instanceof InputStream) {
                    byte[] data = streamBytes.get(v);
                    if (data == null) {
                        ByteArrayOutputStream part = new ByteArrayOutputStream();
                        // Closing the source here also closes any stream the caller passed in.
                        try (InputStream in = v instanceof File ? new FileInputStream((File) v) : (InputStream) v) {
                            byte[] buf = new byte[8192];
                            for (int n; (n = in.read(buf)) > 0; ) part.write(buf, 0, n);
                        }
                        data = part.toByteArray();
                        if (v instanceof InputStream) streamBytes.put(v, data);
                    }
                    out.write(data);
                } else {
                    out.write(String.valueOf(v).getBytes(StandardCharsets.UTF_8));
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            // This is the closing delimiter. For example, one text param a=1 gives --B, the
            // disposition line, a blank line, 1, then --B--, each ending in CRLF.
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
