/*
 * Collects a request's settings in a fluent builder, and in execute turns them into an inner
 * Volley request (Call) on the chosen or default engine's queue. The URL with its query is fixed
 * at execute time. Call reads headers, body and content type from the builder only when the queue
 * sends it, so builder changes made before dispatch still count. Delivered answers are parsed as
 * plain text or with Gson into the given class, then reported through onSuccess or onFail,
 * followed by onFinished.
 */
package com.quavivik.restvolley.webapi.request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.quavivik.restvolley.RequestEngine;
import com.quavivik.restvolley.RestVolley;
import com.quavivik.restvolley.webapi.BaseApiModel;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A RestVolley request builder: url, headers, params, timeouts; execute sends it on its engine's
 * Volley queue and parses the answer (text, or JSON into the given class).
 */
public abstract class RestVolleyRequest<R extends RestVolleyRequest<R>> {

    /**
     * One Gson instance is shared by all requests; Gson is safe to use from several threads.
     */
    private static final Gson GSON = new Gson();

    protected final Context context;
    private final int method;
    private String url = "";
    private Object tag;
    private int connectTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
    private int readTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
    private int writeTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
    private RetryPolicy retryPolicy;
    private RequestEngine engine;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * A list, not a map, so names may repeat and keep their order. For example, a=1 then a=2
     * encodes as a=1&a=2.
     */
    protected final List<Map.Entry<String, Object>> params = new ArrayList<>();

    protected RestVolleyRequest(Context context, int method) {
        this.context = context;
        this.method = method;
    }

    @SuppressWarnings("unchecked")
    protected final R self() {
        return (R) this;
    }

    public R url(String url) {
        this.url = url;
        return self();
    }

    public R url(String host, String path) {
        if (host.endsWith("/") && path.startsWith("/")) {
            return url(host + path.substring(1));
        }
        if (!host.isEmpty() && !path.isEmpty() && !host.endsWith("/") && !path.startsWith("/")) {
            return url(host + "/" + path);
        }
        return url(host + path);
    }

    public R setTag(Object tag) {
        this.tag = tag;
        return self();
    }

    public Object getTag() {
        return tag;
    }

    public R setConnectTimeout(int ms) {
        connectTimeout = ms;
        return self();
    }

    public R setReadTimeout(int ms) {
        readTimeout = ms;
        return self();
    }

    /** Kept for the builder's callers; HttpURLConnection has no write timeout. */
    public R setWriteTimeout(int ms) {
        writeTimeout = ms;
        return self();
    }

    public R setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return self();
    }

    public R setUserAgent(String userAgent) {
        // A null agent leaves any User-Agent already set in place.
        if (userAgent != null) {
            headers.put("User-Agent", userAgent);
        }
        return self();
    }

    public R setRequestEngine(RequestEngine engine) {
        this.engine = engine;
        return self();
    }

    public R addHeader(String name, String value) {
        headers.put(name, value);
        return self();
    }

    public R addHeaders(Map<String, String> headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return self();
    }

    public R addParams(String name, int value) {
        return addParams(name, (Object) value);
    }

    public R addParams(String name, long value) {
        return addParams(name, (Object) value);
    }

    public R addParams(String name, String value) {
        return addParams(name, (Object) value);
    }

    public R addParams(String name, Object value) {
        params.add(new AbstractMap.SimpleEntry<>(name, value));
        return self();
    }

    public String getUrl() {
        return url;
    }

    public List<Map.Entry<String, Object>> getParamsList() {
        return params;
    }

    /** The params that go into the URL's query: all of them unless the request sends them as its body. */
    public String getUrlParams() {
        return encode(sendsParamsInBody() ? Collections.<Map.Entry<String, Object>>emptyList() : params);
    }

    protected boolean sendsParamsInBody() {
        return false;
    }

    /** The body bytes, or null for none. */
    protected byte[] getBody() {
        return null;
    }

    protected String getBodyContentType() {
        String type = headers.get("Content-Type");
        return type != null ? type : "application/x-www-form-urlencoded; charset=UTF-8";
    }

    protected static String encode(List<Map.Entry<String, Object>> list) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> p : list) {
                if (sb.length() > 0) sb.append('&');
                // URLEncoder applies form encoding in UTF-8: a space becomes +, and a null value
                // becomes the text null. For example, q="a b" and n=1 give q=a+b&n=1.
                sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(p.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private String fullUrl() {
        String query = getUrlParams();
        if (query.isEmpty()) return url;
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    public void execute(RestVolleyCallback<String> callback) {
        execute(String.class, callback);
    }

    public <T> void execute(final Class<T> type, final RestVolleyCallback<T> callback) {
        RequestEngine target = engine != null ? engine : RestVolley.getDefaultEngine(context);
        final String requestUrl = fullUrl();
        Call<T> call = new Call<>(requestUrl, type, callback);
        // Without a set policy, the longer of the connect and read timeouts becomes the single
        // timeout that HttpClient uses for both; for example, 5000 and 10000 give 10000. A backoff
        // multiplier of 1 makes Volley's DefaultRetryPolicy double that timeout on each retry.
        call.setRetryPolicy(retryPolicy != null ? retryPolicy
                : new DefaultRetryPolicy(Math.max(connectTimeout, readTimeout), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f));
        // Answers are never written to Volley's disk cache, which is why callbacks always get
        // fromCache false.
        call.setShouldCache(false);
        if (tag != null) call.setTag(tag);
        // onStart runs on the calling thread before the request is queued.
        if (callback != null) callback.onStart(this);
        target.getRequestQueue().add(call);
    }

    /** The Volley request that carries this builder. */
    private final class Call<T> extends Request<String> {
        private final Class<T> type;
        private final RestVolleyCallback<T> callback;
        private NetworkResponse response;

        Call(String url, Class<T> type, RestVolleyCallback<T> callback) {
            // Built with no Volley error listener, because deliverError below is overridden and
            // reports errors itself.
            super(method, url, null);
            this.type = type;
            this.callback = callback;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> h = new LinkedHashMap<>(headers);
            // Content-Type is sent through getBodyContentType instead, and HttpClient applies it
            // only when there is a body, so a bodiless request carries none.
            h.remove("Content-Type");
            return h;
        }

        @Override
        public byte[] getBody() {
            return RestVolleyRequest.this.getBody();
        }

        @Override
        public String getBodyContentType() {
            return RestVolleyRequest.this.getBodyContentType();
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            // Runs on a network thread. The response is kept for deliverResponse, which needs its
            // status and headers, and no cache entry is given.
            this.response = response;
            return Response.success(text(response), null);
        }

        @Override
        protected void deliverResponse(String body) {
            T data;
            try {
                data = parse(body);
            } catch (RuntimeException e) {
                // A body that cannot be parsed into type ends in onFail, with null data and the
                // parse exception.
                finish(false, response.statusCode, null, response, e);
                return;
            }
            // A BaseApiModel whose code differs from its success code is a failure that still
            // carries its data. For example, the default success code of 0 and a code of 1 call
            // onFail with no exception.
            boolean ok = !(data instanceof BaseApiModel)
                    || ((BaseApiModel) data).getCode() == ((BaseApiModel) data).getSuccessCode();
            finish(ok, response.statusCode, data, response, null);
        }

        @Override
        public void deliverError(VolleyError error) {
            NetworkResponse r = error.networkResponse;
            T data = null;
            if (r != null) {
                try {
                    data = parse(text(r));
                } catch (RuntimeException ignored) {
                    // an error page that is not the expected JSON
                }
            }
            // Volley errors without a network response, such as timeouts, report status 0, null
            // headers and 0 ms.
            finish(false, r == null ? 0 : r.statusCode, data, r, error);
        }

        private void finish(boolean ok, int status, T data, NetworkResponse r, Exception error) {
            if (callback == null) return;
            Map<String, String> h = r == null ? null : r.headers;
            long elapsed = r == null ? 0 : r.networkTimeMs;
            // Set before each outcome, so a success clears an exception left by an earlier failure
            // on the same callback.
            callback.setException(error);
            if (ok) {
                // getUrl here is Volley's inherited Request.getUrl, which is the full URL with its
                // query.
                callback.onSuccess(status, data, h, false, elapsed, getUrl());
            } else {
                callback.onFail(status, data, h, false, elapsed, getUrl());
            }
            callback.onFinished(RestVolleyRequest.this);
        }

        @SuppressWarnings("unchecked")
        private T parse(String body) {
            // A String class or a null type returns the text unchanged.
            if (type == String.class || type == null) return (T) body;
            return GSON.fromJson(body, type);
        }

        private String text(NetworkResponse r) {
            try {
                // The charset comes from the Content-Type header, or UTF-8 if none is named. An
                // unsupported charset falls back to the platform default.
                return new String(r.data, HttpHeaderParser.parseCharset(r.headers, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                return new String(r.data);
            }
        }
    }
}
