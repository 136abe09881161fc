/*
 * Keeps the latest share request in the shared ShareManager and reports its URL to analytics. If
 * an earlier call left a request pending, that request is shared first and then replaced, so each
 * call flushes the previous one. No result is returned to the page.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;

import com.quavivik.framework.analytics.AnalyticsAgent;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.model.ShareManager;
import com.quavivik.hybrid.model.UrlModel;

/**
 * 分享元数据配置业务处理类
 *
 */
public class ConfigHandler implements JsHandler {

    @Override
    public <D extends JsRequest> void process(Context context, D jsRequest, String callback, JsCallback jsCallback) {
        UrlModel urlInfo = (UrlModel) jsRequest;

        // 先进行分享动作
        if (null != ShareManager.getInstance().getRequest()) {
            // Runs before setRequest below, so the share uses the old request and not the one just
            // received.
            ShareManager.getInstance().share(context);
        }

        ShareManager.getInstance().setRequest(urlInfo);
        AnalyticsAgent.getInstance().reportUrl(urlInfo.getUrl());
        // NOTICE 不需要回调
    }
}
