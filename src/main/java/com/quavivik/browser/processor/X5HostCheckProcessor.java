/*
 * Returns a generated trace number to the page. X5 web views pass through a host check first,
 * while any other callback type goes straight to TraceNoGenerator. The value is placed under the
 * data key held in the static traceNo field, which is reached through the nested Companion object.
 * A failed host check replies -1 with no data.
 */
package com.quavivik.browser.processor;

import android.content.Context;
import android.net.Uri;

import com.quavivik.hybrid.action.trace.TraceNoGenerator;
import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.jsbridge.action.JsHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Locale;

public final class X5HostCheckProcessor implements JsHandler {

    /**
     * Single holder object, created in the static initializer after traceNo is set.
     */
    public static final Companion Companion;
    /**
     * Serves as the JSON data key for the trace number, not the trace number itself. It is
     * assigned once in the static block.
     */
    private static String traceNo;
    /**
     * Checked in order; the first domain that the host equals, or is a subdomain of, is the match.
     */
    private final String[] allowedDomains = new String[]{"partner-a.example", "partner-b.example",
            "partner-c.example", "partner-d.example", "partner-e.example", "partner-f.example", "partner-g.example",
            "partner-h.example", "partner-i.example", "partner-j.example", "partner-k.example", "partner-l.example",
            "partner-m.example", "partner-n.example", "partner-o.example", "partner-p.example", "partner-q.example",
            "partner-r.example", "partner-s.example", "partner-t.example", "partner-u.example", "partner-v.example",
            "partner-w.example", "partner-x.example", "partner-y.example", "partner-z.example"};

    @NotNull
    public static final String getTraceNo() {
        return traceNo;
    }

    @Override
    public <D extends JsRequest> void process(@Nullable Context context, D data, @Nullable String callback,
            @Nullable JsCallback jsCallback) {

        // X5 pages only get the result when their host is in the allowed domains
        if (jsCallback instanceof X5HJWebView) {
            // A null URL leaves no host to check, so the page gets -1 immediately.
            String s = ((X5HJWebView) jsCallback).getUrl();
            if (s == null) {
                JsBridge.callJSMethod(jsCallback, callback, ResponseBuilder.create().withStatus(-1).toJson2());
                return;
            }
            // getHost returns null for URLs without an authority, such as "about:blank". The loop
            // then matches nothing and the reply is -1.
            String loadUrl = Uri.parse(s).getHost();
            String result = null;
            int index = 0;
            while (index < allowedDomains.length) {
                if (loadUrl != null && isHostInDomain(loadUrl, allowedDomains[index])) {
                    result = allowedDomains[index];
                    break;
                }

                ++index;
            }
            if (result == null) {
                JsBridge.callJSMethod(jsCallback, callback, ResponseBuilder.create().withStatus(-1).toJson2());
                return;
            }
        }
        // Reached by any non-X5 caller and by X5 pages that passed the host check. The context is
        // handed to the generator as received, even if null.
        String result = TraceNoGenerator.generate(context);
        JsBridge.callJSMethod(jsCallback, callback, ResponseBuilder.create().withStatus(0).putData(Companion
                .getTraceNo(), result).toJson2());
    }

    /**
     * Case-insensitive match on a label boundary: "News.Partner-A.example" matches
     * "partner-a.example", but "xpartner-a.example" does not, because the leading dot is required.
     */
    private static boolean isHostInDomain(String host, String domain) {
        String h = host.toLowerCase(Locale.ROOT);
        String d = domain.toLowerCase(Locale.ROOT);
        return h.equals(d) || h.endsWith("." + d);
    }

    /**
     * Calls a public static method by reflection after copying both argument arrays. Any exception
     * prints a stack trace and returns null, which is also what a void method returns.
     */
    @Nullable
    public final Object invokeStaticMethod(@NotNull String class_name, @NotNull String method_name,
            @NotNull Class<?>[] pareTyple, @NotNull Object[] pareVaules) {
        Object result = null;
        try {
            Class<?> obj = Class.forName(class_name);
            Method method = obj.getMethod(method_name, Arrays.copyOf(pareTyple, pareTyple.length));
            result = method.invoke(null, Arrays.copyOf(pareVaules, pareVaules.length));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Exposes the traceNo key through a private getTraceNo; the only instance is built in the
     * static block.
     */
    public static final class Companion {

        private Companion() {
        }

        @NotNull
        private final String getTraceNo() {
            return X5HostCheckProcessor.getTraceNo();
        }
    }

    static {
        // traceNo is assigned before Companion is created, so both are set before any instance
        // handles a request.
        traceNo = "tracetNo";
        Companion = new Companion();
    }
}
