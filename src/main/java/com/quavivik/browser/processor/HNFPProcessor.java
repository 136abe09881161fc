package com.quavivik.browser.processor;

import android.content.Context;
import android.net.Uri;

import com.quavivik.hybrid.action.trace.TraceNoGenerator;
import com.quavivik.browser.view.HJWebView;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.jsbridge.action.JsHandler;

import java.util.Arrays;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(k = 1, mv = {1, 1, 6}, bv = {1, 0, 1}, d1 = {"\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0011\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\0\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \u001a2\u00020\u0001:\u0001\u001aB\u0005\u00a2\u0006\u0002\u0010\u0002J=\u0010\u0007\u001a\u0004\u0018\u00010\b2\u0006\u0010\t\u001a\u00020\u00052\u0006\u0010\n\u001a\u00020\u00052\u0010\u0010\u000b\u001a\f\u0012\b\u0012\u0006\u0012\u0002\b\u00030\f0\u00042\f\u0010\r\u001a\b\u0012\u0004\u0012\u00020\b0\u0004\u00a2\u0006\u0002\u0010\u000eJ?\u0010\u000f\u001a\u00020\u0010\"\n\b\0\u0010\u0011*\u0004\u0018\u00010\u00122\b\u0010\u0013\u001a\u0004\u0018\u00010\u00142\u0006\u0010\u0015\u001a\u0002H\u00112\b\u0010\u0016\u001a\u0004\u0018\u00010\u00052\b\u0010\u0017\u001a\u0004\u0018\u00010\u0018H\u0016\u00a2\u0006\u0002\u0010\u0019R\u0016\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004X\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u0006\u00a8\u0006\u001b"},
        d2 = {"Lcom/quavivik/browser/processor/HNFPProcessor;", "Lcom/quavivik/js/processor/BaseDataProcessor;", "()V", "domainList", "", "", "[Ljava/lang/String;", "invokeStaticMethod", "", "class_name", "method_name", "pareTyple", "Ljava/lang/Class;", "pareVaules", "(Ljava/lang/String;Ljava/lang/String;[Ljava/lang/Class;[Ljava/lang/Object;)Ljava/lang/Object;", "process", "", "D", "Lcom/quavivik/js/BaseJSModelData;", "context", "Landroid/content/Context;", "data", "callback", "jsCallback", "Lcom/quavivik/js/JSCallback;", "(Landroid/content/Context;Lcom/quavivik/js/BaseJSModelData;Ljava/lang/String;Lcom/quavivik/js/JSCallback;)V", "Companion", "HJWebBrowserSDK_release"})
public final class HNFPProcessor implements JsHandler {

    public static final HNFPProcessor.Companion Companion;

    private static String resultKey = "tracetNo";

    private final String[] domainList = new String[]{
            "cctalk.com",
            "ccteacher.cn",
            "hitalk.com",
            "hjact.com",
            "hjapi.com",
            "hjclass.com",
            "hjcontent.com",
            "hjdict.com",
            "hjenglish.com",
            "hjjapanese.com",
            "hjlearn.com",
            "hjschool.com",
            "hjstudy.cn",
            "hjword.cn",
            "hujia.com",
            "hujia.org",
            "quavivik.com",
            "shangkedu.com",
            "tinglixuexi.com",
            "tinglixx.com",
            "uxuepay.com",
            "xcommon.com",
            "xuejintech.com",
            "yeshj.com",
            "com.quavivik.local",
            "hjfile.cn"
    };

    static {
        resultKey = "tracetNo";
        Companion = new Companion(null);
    }

    @NotNull
    public static final String getResultKey() {
        return resultKey;
    }

    @Override
    public <D extends JsRequest> void process(@Nullable Context context, D request, @Nullable String callbackId,
                                              @Nullable JsCallback jsCallback) {

        if (jsCallback instanceof HJWebView) {
            String url = ((HJWebView) jsCallback).getUrl();

            if (url == null) {
                JsBridge.callJSMethod(jsCallback, callbackId, ResponseBuilder.create()
                        .withStatus(-1)
                        .toJson2());
                return;
            }

            String host = Uri.parse(url).getHost();

            String item = null;

            for (String domain : domainList) {
                // only the listed domain itself or one of its subdomains is accepted
                if (host != null && (host.equals(domain) || host.endsWith("." + domain))) {
                    item = domain;
                    break;
                }
            }

            if (item == null) {
                JsBridge.callJSMethod(jsCallback, callbackId, ResponseBuilder.create()
                        .withStatus(-1)
                        .toJson2());
                return;
            }
        }

        String traceNo = TraceNoGenerator.generate(context);

        JsBridge.callJSMethod(jsCallback, callbackId, ResponseBuilder.create()
                .withStatus(0)
                .putData(Companion.getResultKey(), traceNo)
                .toJson2());
    }

    @Nullable
    public final Object invokeStaticMethod(@NotNull String class_name,
                                           @NotNull String method_name,
                                           @NotNull Class<?>[] pareTyple,
                                           @NotNull Object[] pareVaules) {
        Intrinsics.checkParameterIsNotNull(class_name, "class_name");
        Intrinsics.checkParameterIsNotNull(method_name, "method_name");
        Intrinsics.checkParameterIsNotNull(pareTyple, "pareTyple");
        Intrinsics.checkParameterIsNotNull(pareVaules, "pareVaules");

        try {
            Object result = Class.forName(class_name)
                    .getMethod(method_name, Arrays.copyOf(pareTyple, pareTyple.length))
                    .invoke(null, Arrays.copyOf(pareVaules, pareVaules.length));

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Metadata(k = 1, mv = {1, 1, 6}, bv = {1, 0, 1}, d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0014\u0010\u0003\u001a\u00020\u0004X\u0082D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007"},
            d2 = {"Lcom/quavivik/browser/processor/HNFPProcessor$Companion;", "", "()V", "HNFP_RESULT_KEY", "", "getHNFP_RESULT_KEY", "()Ljava/lang/String;", "HJWebBrowserSDK_release"})
    public static final class Companion {
        @NotNull
        private final String getResultKey() {
            return HNFPProcessor.getResultKey();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
