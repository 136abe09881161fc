/*
 * Collects ad requests from any thread into a shared pending list and sends them from the main
 * thread. add posts a flush only when the list goes from empty to one item, so every request added
 * before that flush runs joins it. flush moves the list out under the lock and groups it by URL.
 * send then issues one POST per URL, whose JSON array keeps the add order, and splits the array
 * reply back onto each request's callback by index.
 */
package com.quavivik.dsp.ad.batch;

import android.os.Handler;
import android.os.Looper;

import com.quavivik.common.util.JsonUtils;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.ad.model.DspAdEntity;
import com.quavivik.dsp.ad.model.ExtraAdInfo;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.PostRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 合并同一轮主线程消息内加入的广告请求：按地址分组，一次POST发送请求体数组，
 * 服务端按同样顺序返回广告数组，再分发给各自的回调
 */
public class BatchRequestQueue {

    private static final BatchRequestQueue INSTANCE = new BatchRequestQueue();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BatchAdRequest> pending = new ArrayList<>();

    public static BatchRequestQueue getInstance() {
        return INSTANCE;
    }

    public synchronized void add(BatchAdRequest request) {
        pending.add(request);
        // Later adds find the size above 1 and post nothing; after flush clears the list, the next
        // add posts again.
        if (pending.size() == 1) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    flush();
                }
            });
        }
    }

    private void flush() {
        // LinkedHashMap keeps URLs in first-seen order: adds A(u1), B(u2), C(u1) send u1 with [A,
        // C] first, then u2 with [B].
        Map<String, List<BatchAdRequest>> byUrl = new LinkedHashMap<>();
        synchronized (this) {
            for (BatchAdRequest request : pending) {
                if (!byUrl.containsKey(request.url)) {
                    byUrl.put(request.url, new ArrayList<BatchAdRequest>());
                }
                byUrl.get(request.url).add(request);
            }
            // A request added after this clear finds the list empty and so starts a new batch with
            // its own flush.
            pending.clear();
        }
        for (Map.Entry<String, List<BatchAdRequest>> entry : byUrl.entrySet()) {
            // Sending happens outside the lock, so add on other threads does not wait for request
            // setup.
            send(entry.getKey(), entry.getValue());
        }
    }

    private void send(String url, final List<BatchAdRequest> requests) {
        List<ExtraAdInfo> bodies = new ArrayList<>();
        for (BatchAdRequest request : requests) {
            bodies.add(request.body);
        }
        new PostRequest(DSPSDK.getContext()).url(url)
                .addHeader("Content-Type", "application/json")
                .setBody(JsonUtils.getGson().toJson(bodies))
                .execute(DspAdEntity[].class, new RestVolleyCallback<DspAdEntity[]>() {
                    @Override
                    public void onSuccess(int statusCode, DspAdEntity[] data, Map<String, String> headers, boolean fromCache, long elapsedMs, String requestUrl) {
                        for (int i = 0; i < requests.size(); i++) {
                            RestVolleyCallback<DspAdEntity> callback = requests.get(i).callback;
                            // A null reply array, or one shorter than the batch, gives this
                            // request a null entity, which goes to onFail.
                            DspAdEntity entity = data != null && i < data.length ? data[i] : null;
                            if (callback == null) {
                                continue;
                            }
                            // Success needs the entity's own code to equal its success code, even
                            // when the HTTP call itself succeeded.
                            if (entity != null && entity.getCode() == entity.getSuccessCode()) {
                                callback.onSuccess(statusCode, entity, headers, fromCache, elapsedMs, requestUrl);
                            } else {
                                callback.onFail(statusCode, entity, headers, fromCache, elapsedMs, requestUrl);
                            }
                        }
                    }

                    @Override
                    public void onFail(int statusCode, DspAdEntity[] data, Map<String, String> headers, boolean fromCache, long elapsedMs, String requestUrl) {
                        // A failed batch fails every request that has a non-null callback, copying
                        // the batch's exception to it and passing null data.
                        for (BatchAdRequest request : requests) {
                            if (request.callback != null) {
                                request.callback.setException(getException());
                                request.callback.onFail(statusCode, null, headers, fromCache, elapsedMs, requestUrl);
                            }
                        }
                    }
                });
    }
}
