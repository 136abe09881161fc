/*
 * Pairs one ad request body with its target URL and the callback that receives its single result;
 * the fields are package-private and read by BatchRequestQueue.
 */
package com.quavivik.dsp.ad.batch;

import com.quavivik.dsp.ad.model.DspAdEntity;
import com.quavivik.dsp.ad.model.ExtraAdInfo;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

/**
 * 合并请求中的一个广告请求
 */
public class BatchAdRequest {
    final String url;
    final ExtraAdInfo body;
    final RestVolleyCallback<DspAdEntity> callback;

    public BatchAdRequest(String url, ExtraAdInfo body, RestVolleyCallback<DspAdEntity> callback) {
        this.url = url;
        this.body = body;
        this.callback = callback;
    }
}
