/*
 * Sends the SDK's ad HTTP requests and hands the parsed replies to caller callbacks. resolveHost
 * picks the base host on every call from the app mode and the SDK environment. Each direct request
 * adds JSON and gzip headers plus an hj_mock_time header, whose value readMockTime reads from a
 * file in the app's files directory. fetchBatchAds either queues a BatchAdRequest when BatchSwitch
 * is enabled or posts to the getAd path itself, caching the merged template before the caller
 * hears of success. The full-screen and sideshow methods post directly and parse into AdResponse2,
 * DspAdEntity or AdResponse.
 */
package com.quavivik.dsp.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.DeviceInfo;
import com.quavivik.dsp.ad.batch.BatchAdRequest;
import com.quavivik.dsp.ad.batch.BatchRequestQueue;
import com.quavivik.dsp.ad.batch.BatchSwitch;
import com.quavivik.dsp.ad.model.AdBatch;
import com.quavivik.dsp.ad.model.AdResponse;
import com.quavivik.dsp.ad.model.AdResponse2;
import com.quavivik.dsp.ad.model.DspAdEntity;
import com.quavivik.dsp.ad.model.ExtraAdInfo;
import com.quavivik.dsp.ad.store.DspHelper;
import com.quavivik.framework.app.AppContext;
import com.quavivik.framework.mode.Environment2;
import com.quavivik.common.util.JsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.PostRequest;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

public class AdApi
{
    /**
     * Only resolveHost reads these hosts: QA_HOST whenever the app mode is not MODE_NON_DEV, and
     * otherwise one of the other three chosen by SDK environment. Each one ends in a slash.
     */
    public static final String PROD_HOST = "https://u8.adapi.example/";
    public static final String BETA_HOST = "http://yzu8.adapi.example/";
    public static final String ALPHA_HOST = "http://qau8.adapi.example/";
    public static final String QA_HOST = "http://qa1u8.qabi.adapi.example/";
    public static final String AD_PATH = "/v3/getAd";
    public static final String FULLSCREEN_PATH = "/v2/fullScreenCreativeList/";
    public static final String SIDESHOW_PATH = "/v2/getSideshowAd";
    
    public static final String ALL_COUNT_KEY = "allCount";
    public static final String DOWN_COUNT_KEY = "downCount";
    public static final String IMGS_KEY = "imgs";
    public static final String MS_KEY = "ms";
    public static final int INVALID_VALUE = -1;
    
    /**
     * Unlike the other paths this has no leading slash, because fetchBatchAds joins it to the host
     * by plain string concatenation and every host already ends in a slash, which leaves exactly
     * one slash between them.
     */
    public static final String BATCH_AD_PATH = "v3/getAd.batch";
    
    /**
     * Runs once per request, so a changed mode or environment applies to the next call. For
     * example, MODE_NON_DEV with ENV_ALPHA gives ALPHA_HOST, MODE_NON_DEV with any environment
     * other than beta or alpha gives PROD_HOST, and any other mode gives QA_HOST whatever the
     * environment.
     */
    private static String resolveHost()
    {
        String result = QA_HOST;
        
        if (AppContext.getInstance().getMode() == Environment2.Mode.MODE_NON_DEV)
        {
            switch (DSPSDK.getEnvironment()) {
                case ENV_BETA:
                    result = BETA_HOST;
                    break;
                case ENV_ALPHA:
                    result = ALPHA_HOST;
                    break;
                default:
                    result = PROD_HOST;
                    break;
            }
        }
        
        return result;
    }
    
    /**
     * batch request 合并获取广告及模版
     */
    public static void fetchBatchAds(Context context, final ExtraAdInfo body, final RestVolleyCallback<DspAdEntity> callback)
    {
        // In the batched branch this method does not use context, and the headers, mock time and
        // template caching of the direct branch are not added here; the queued BatchAdRequest
        // receives only the full URL, the body and the callback.
        if (BatchSwitch.isEnabled())
        {
            BatchAdRequest request = new BatchAdRequest(resolveHost() + BATCH_AD_PATH, body, callback);
            BatchRequestQueue.getInstance().add(request);
        }
        else
        {
            PostRequest req = new PostRequest(context);
            req.url(resolveHost(), AD_PATH)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Accept-Encoding", "gzip")
                    .addHeader("hj_mock_time", AdApi.readMockTime(context))
                    .setBody(JsonUtils.getGson().toJson(body))
                    .execute(DspAdEntity.class, new RestVolleyCallback<DspAdEntity>()
                    {
                        @Override
                        public void onSuccess(int requestCode, DspAdEntity result, Map<String, String> headers, boolean parsed, long parseConsumeTime, String charset)
                        {
                            // The merged template is cached before the caller is notified, so the
                            // callback already finds it cached. Caching runs even when callback is
                            // null, and body must be non-null because getSlotId is called on it.
                            DspHelper.cacheMergeTemplate(result, body.getSlotId());
                            
                            if (null != callback)
                            {
                                callback.onSuccess(requestCode, result, headers, parsed, parseConsumeTime, charset);
                            }
                        }
                        
                        @Override
                        public void onFail(int requestCode, DspAdEntity entity, Map<String, String> headers, boolean parsed, long parseConsumeTime, String charset)
                        {
                            // A failure passes straight through without touching the template
                            // cache, and a null callback drops the result without notice.
                            if (null != callback)
                            {
                                callback.onFail(requestCode, entity, headers, parsed, parseConsumeTime, charset);
                            }
                        }
                    });
        }
    }


    /**
     * A null context or an empty slotId returns without sending anything and without
     * ever calling callback. requestId is not checked and is sent as given.
     */
    public static void fetchFullScreenCreatives(Context context, String requestId, String slotId, RestVolleyCallback<AdResponse2> callback)
    {
        if (context == null || TextUtils.isEmpty(slotId))
        {
            return;
        }
        PostRequest req = new PostRequest(context);

        req.url(resolveHost(), FULLSCREEN_PATH)
                .addHeader("Content-Type", "application/json")
                .addHeader("Content-Encoding", "gzip")
                .addHeader("Accept-Encoding", "gzip")
                .addHeader("hj_mock_time", AdApi.readMockTime(context))
                .addParams("b2", slotId)
                .addParams("b3", requestId)
                .addParams("be", DeviceInfo.getScreenSize().toString())
                .addParams("bf", DSPSDK.getAppId())
                .execute(AdResponse2.class, new RestVolleyCallback<AdResponse2>()
                {

                    @Override
                    public void onFail(int requestCode, AdResponse2 entity, Map<String, String> headers, boolean parsed,
                            long parseConsumeTime, String charset)
                    {
                        notifyFail(requestCode, entity, headers, parsed, parseConsumeTime, charset);
                    }

                    @Override
                    public void onSuccess(int requestCode, AdResponse2 entity, Map<String, String> headers,
                            boolean parsed, long parseConsumeTime, String charset)
                    {
                        notifySuccess(requestCode, entity, headers, parsed, parseConsumeTime, charset);
                    }

                    // The two helpers add only the null check on callback, so with a null callback
                    // the request is still sent but both outcomes are dropped.
                    private void notifySuccess(int requestCode, AdResponse2 entity, Map<String, String> headers,
                            boolean parsed, long parseConsumeTime, String charset)
                    {
                        if (null != callback)
                        {
                            callback.onSuccess(requestCode, entity, headers, parsed, parseConsumeTime, charset);
                        }
                    }

                    private void notifyFail(int requestCode, AdResponse2 entity, Map<String, String> headers,
                            boolean parsed, long parseConsumeTime, String charset)
                    {
                        if (null != callback)
                        {
                            callback.onFail(requestCode, entity, headers, parsed, parseConsumeTime, charset);
                        }
                    }
                });
    }


    /**
     * 内停页面的全屏素材：与getAd一样POST请求体，返回广告实体
     */
    public static void fetchFullScreenCreatives(Context context, ExtraAdInfo body, RestVolleyCallback<DspAdEntity> callback)
    {
        // This overload has no guard. context must be non-null because readMockTime reads its
        // files directory, and callback goes to execute unwrapped, without the null check of the
        // other overload.
        PostRequest req = new PostRequest(context);
        req.url(resolveHost(), FULLSCREEN_PATH)
                .addHeader("Content-Type", "application/json")
                .addHeader("Content-Encoding", "gzip")
                .addHeader("Accept-Encoding", "gzip")
                .addHeader("hj_mock_time", AdApi.readMockTime(context))
                .setBody(JsonUtils.getGson().toJson(body))
                .execute(DspAdEntity.class, callback);
    }


    /**
     * Reads the file .mocktime from context.getFilesDir() and returns its trimmed text, or an
     * empty string when the file is absent or reading throws; context must be non-null. Logs at
     * error level on every call, and once more when the file exists.
     */
    public static String readMockTime(Context context)
    {
        String result = "";

        File mockFile = new File(context.getFilesDir(), ".mocktime");
        if (mockFile.exists())
        {
            Log.e("DSP", "mockfile exists.");
            try (FileInputStream fin = new FileInputStream(mockFile))
            {
               
                // The buffer is sized from available() and filled by a single read call, and the
                // bytes decode with the platform default charset. trim then drops surrounding
                // whitespace such as a trailing newline.
                byte[] buf = new byte[fin.available()];
                
                fin.read(buf);
                
                result = new String(buf).trim();

            }
            catch (Throwable ignore)
            {
                // unreadable mock file: fall back to an empty mock time
                result = "";
            }
        }


        Log.e("DSP", "getMockTime => " + result);
        
        return result;
    }
    
    
    // ------------------------------------------------------ Sideshow -----------------------------------------------
    
    public static void fetchSideshowAds(Context context, AdBatch body, RestVolleyCallback<AdResponse> callback)
    {
        // Posts the AdBatch as JSON and parses the reply as AdResponse, whose success code is 0.
        // callback goes to execute as given, with no null check here.
        PostRequest req = new PostRequest(context);
        req.url(resolveHost(), SIDESHOW_PATH)
                .addHeader("Content-Type", "application/json")
                .addHeader("Content-Encoding", "gzip")
                .addHeader("Accept-Encoding", "gzip")
                .addHeader("hj_mock_time", AdApi.readMockTime(context))
                .setBody(JsonUtils.getGson().toJson(body))
                .execute(AdResponse.class, callback);
    }
}
