package com.quavivik.browser.processor;

import android.content.Context;

import com.quavivik.browser.EventRegistry;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.jsbridge.action.JsHandler;

import java.util.Set;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.Nullable;

@Metadata(k = 1, mv = {1, 1, 6}, bv = {1, 0, 1}, d1 = {"\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J?\u0010\u0003\u001a\u00020\u0004\"\n\b\0\u0010\u0005*\u0004\u0018\u00010\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\b2\u0006\u0010\t\u001a\u0002H\u00052\b\u0010\n\u001a\u0004\u0018\u00010\u000b2\b\u0010\f\u001a\u0004\u0018\u00010\rH\u0016\u00a2\u0006\u0002\u0010\u000e\u00a8\u0006\u000f"},
        d2 = {"Lcom/quavivik/browser/processor/GetRegisteredBusinessListProcessor;",
                "Lcom/quavivik/js/processor/JsHandler;", "()V", "process",
                "", "D", "Lcom/quavivik/js/JsRequest;", "context", "Landroid/content/Context;", "data",
                "callback", "", "jsCallback", "Lcom/quavivik/js/JsCallback;", "(Landroid/content/Context;Lcom/quavivik/js/JsRequest;Ljava/lang/String;Lcom/quavivik/js/JsCallback;)V",
                "HJWebCommSDK_release"})
public final class GetRegisteredBusinessListProcessor implements JsHandler {

    @Override
    public <D extends JsRequest> void process(@Nullable Context context, D request, @Nullable String callbackId,
                                              @Nullable JsCallback jsCallback) {
        Set<String> businessList = EventRegistry.Companion.getRegisteredBusinesses();
        JsBridge.callJSMethod(jsCallback, callbackId, ResponseBuilder.create()
                .withStatus(0)
                .withMessage(CollectionsKt.joinToString(businessList, ", ", "", "", -1, "...", null))
                .toJson2());
    }
}
