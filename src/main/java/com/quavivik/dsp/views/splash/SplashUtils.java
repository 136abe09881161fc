/*
 * Fetches, caches and checks splash ads, and reports each step to the journal. requestSplash asks
 * AdApi for the splash entity, stores it as JSON in SplashCache when it carries a picture, and
 * sends request and response events. isSplashCached and isCachedToday then use that stored JSON
 * and its cache time to decide whether a splash can be shown. ImpressionRecorder triggers, once
 * per marked splash id, a preload of full-screen creatives; their images go through cacheImages,
 * and the download results are journaled as one summary event. LoadCallback carries each image's
 * outcome, size and load time from cacheImages back to its caller.
 */
package com.quavivik.dsp.views.splash;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.TimeoutError;
import com.quavivik.basejournal.model.JournalExtraData;
import com.quavivik.common.util.ConvertUtils;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.DeviceInfo;
import com.quavivik.dsp.ad.AdApi;
import com.quavivik.dsp.ad.model.AdResponse2;
import com.quavivik.dsp.ad.model.DspAdEntity;
import com.quavivik.dsp.ad.model.ExtraAdInfo;
import com.quavivik.dsp.ad.model.image.ImageResult;
import com.quavivik.dsp.ad.store.DspHelper;
import com.quavivik.dsp.ad.store.ImageCache;
import com.quavivik.dsp.journal.DSPJournalSender;
import com.quavivik.dsp.journal.event.JournalEvent;
import com.quavivik.framework.app.AppContext;
import com.quavivik.common.util.JsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 开屏工具包
 */
public class SplashUtils {

    /**
     * Appended to numbers to turn them into strings, and returned by getPicUrl when no picture URL
     * can be found.
     */
    private static final String EMPTY = "";

    /**
     * Created lazily by getRecorder and kept in this static field, so the shown-id map it holds
     * lasts as long as the class stays loaded.
     */
    private static ImpressionRecorder recorder;

    /**
     * Compares the day of year and the year of the stored cache time with the current date, using
     * the default time zone. Example: cached on day 120 of this year with today being day 120
     * gives true. Day 120 of last year fails the year check. Day 119 fails even if it was only
     * minutes before midnight. The context argument is not used.
     */
    static boolean isCachedToday(Context context, String splashId) {
        SplashCache cache = SplashCache.getInstance(splashId);
        long reqTime = cache.getCacheTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int today = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);
        calendar.setTime(new Date(reqTime));
        int preReqFlag = calendar.get(Calendar.DAY_OF_YEAR);
        return (today - preReqFlag) == 0 && year == calendar.get(Calendar.YEAR);
    }

    /**
     * True only if the stored JSON parses and its first image URL is already in ImageCache. A
     * stored entity whose image has not finished downloading gives false.
     */
    static boolean isSplashCached(Context context, String splashId) {
        SplashCache cache = SplashCache.getInstance(splashId);
        String cacheText = cache.getCacheEntity();
        DspAdEntity adEntity = JsonUtils.fromJson(cacheText, DspAdEntity.class);
        return isImageCached(context, adEntity);
    }

    static boolean isImageCached(Context context, DspAdEntity adEntity) {
        return ImageCache.isCached(context, getPicUrl(adEntity));
    }

    public static String getPicUrl(DspAdEntity adEntity) {
        // Walks data, ad and image list and takes the first image. Any null along the way, or an
        // empty list, returns EMPTY rather than null.
        if (adEntity != null && adEntity.getData() != null && adEntity.getData().getAd() != null && adEntity.getData().getAd().getImgList() != null && adEntity.getData().getAd().getImgList().size() > 0 && adEntity.getData().getAd().getImgList().get(0) != null) {
            return adEntity.getData().getAd().getImgList().get(0).getUrl();
        }
        return EMPTY;
    }

    /**
     * The from value goes into every journal event so each request and response can be traced to
     * its caller, for example background. The request id from ExtraAdInfo links the request event
     * to its response event.
     */
    public static void requestSplash(final Context context, final String splashId, final String from, final RestVolleyCallback<DspAdEntity> callback) {
        ExtraAdInfo extraAdInfo = DspHelper.createRequest(context, splashId, DSPSDK.getExtra(splashId), DeviceInfo.getScreenSize().toString());
        // Journaling sits in a try block, so an exception there does not stop the ad request that
        // follows.
        try {
            DSPJournalSender.getInstance().trackRequest(context, new JournalEvent
                    .Builder(context, ConvertUtils.stringToNumber(splashId), extraAdInfo.getRequestId(), true, -1)
                    .putExtra("type", "request")
                    .putExtra("from", from)
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DSPSplashUtils", "splash event error. req, id=" + splashId);
        }

        AdApi.fetchBatchAds(context, extraAdInfo, new RestVolleyCallback<DspAdEntity>() {
            @Override
            public void onFail(int statusCode, DspAdEntity rootData, Map<String, String> headers, boolean needCache, long cacheTimeStamp, String url) {
                DSPLog.logDebug("DSPSplashUtils", "onSwitchToBackground, request splash, id: " + splashId + ", data fail:" + JsonUtils.getGson().toJson(rootData));
                try {
                    // A Volley timeout is reported as timeout; any other failure is reported as
                    // its status code in text.
                    String status = getException() instanceof TimeoutError ? "timeout" : ConvertUtils.intToString(statusCode);
                    DSPJournalSender.getInstance().trackRequest(context, new JournalEvent
                            .Builder(context, ConvertUtils.stringToNumber(splashId), extraAdInfo.getRequestId(), true, -1)
                            .putExtra("type", "response")
                            .putExtra("status", status)
                            .putExtra("from", from)
                            .build());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DSPSplashUtils", "splash event error. rsp fail, id=" + splashId);
                }
                // The caller's callback runs after journaling, whether or not journaling threw.
                // The callback may be null.
                if (callback != null) {
                    callback.onFail(statusCode, rootData, headers, needCache, cacheTimeStamp, url);
                }
            }

            @Override
            public void onSuccess(int statusCode, DspAdEntity rootData, Map<String, String> headers, boolean needCache, long cacheTimeStamp, String url) {
                DSPLog.logInfo("DSPSplashUtils", "request splash, id: " + splashId + ", data success:" + JsonUtils.getGson().toJson(rootData));
                String picUrl = getPicUrl(rootData);
                // Only an entity with a first picture URL replaces the stored cache, so a response
                // without images leaves the previous splash in place.
                if (!TextUtils.isEmpty(picUrl)) {
                    SplashCache.getInstance(splashId).saveCacheEntity(context, JsonUtils.getGson().toJson(rootData));
                }
                try {
                    JournalEvent.Builder builder = new JournalEvent.Builder(context, ConvertUtils.stringToNumber(splashId), extraAdInfo.getRequestId(), true, -1);
                    // Ad identifiers come from the first AdInfo only, and the picture URL is sent
                    // as the token. Without ad info the event carries just type, status and from.
                    if (rootData != null && rootData.getData() != null && rootData.getData().getAd() != null && rootData.getData().getAd().getAdInfoList().size() > 0) {
                        DspAdEntity.Data.Ad.AdInfo adInfo = rootData.getData().getAd().getAdInfoList().get(0);
                        builder.setActivityId(adInfo.getActivityId())
                                .setStrategyId(adInfo.getStrategyId())
                                .setCreativeId(adInfo.getCreativeId())
                                .setStrategyType(adInfo.getStrategyType())
                                .setToken(picUrl);
                    }
                    DSPJournalSender.getInstance().trackRequest(context, builder.putExtra("type", "response")
                            .putExtra("status", ConvertUtils.intToString(statusCode))
                            .putExtra("from", from)
                            .build());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DSPSplashUtils", "splash event error. rsp success, id=" + splashId);
                }
                if (callback != null) {
                    callback.onSuccess(statusCode, rootData, headers, needCache, cacheTimeStamp, url);
                }
            }
        });
    }

    /**
     * Creates the recorder on the first call and returns the same one afterwards.
     */
    static ImpressionRecorder getRecorder() {
        if (recorder == null) {
            recorder = new ImpressionRecorder();
        }
        return recorder;
    }

    /**
     * Fetches full-screen creatives under a fresh random request id and downloads their images.
     * Once every image has reported, it sends one img journal event under that random id. A
     * missing response, data or item list ends it without any event.
     */
    private static void requestPreloadImages(final Application application, final String splashId) {
        final String randomId = DspHelper.newRandomId();
        AdApi.fetchFullScreenCreatives(application, randomId, splashId, new RestVolleyCallback<AdResponse2>() {
            @Override
            public void onSuccess(int statusCode, AdResponse2 rootData, Map<String, String> headers, boolean needCache, long cacheTimeStamp, String url) {
                if (rootData == null) {
                    return;
                }
                AdResponse2.AdResponseData data = rootData.getData();
                if (data == null) {
                    return;
                }
                final List<AdResponse2.AdResponseData.AdResponseItem> items = data.getItems();
                if (items == null) {
                    return;
                }
                List<String> urls = new ArrayList<>();
                for (AdResponse2.AdResponseData.AdResponseItem item : items) {
                    urls.add(item.getUrl());
                }
                // 图片下载完成回调
                final int[] completedCount = {0};
                // 图片下载成功数量
                final int[] downCount = {0};
                // 所有图片的信息
                final List<ImageResult> imgs = new ArrayList<>();
                // The counters are one-element arrays so the anonymous callback can change them.
                // Example: 3 items, 1 already cached. The cached one reports at once with loadTime
                // -1; it is counted but not added to imgs. When the last download reports,
                // completedCount reaches 3 and an event is sent with allCount 3, the success count
                // and 2 image results. If all 3 are cached, imgs stays empty and no event is sent.
                cacheImages(urls, application, new LoadCallback<String>(null) {
                    @Override
                    void onResult(boolean success, long byteCount, int loadTime, String value) {
                        completedCount[0]++;
                        if (loadTime >= 0) {
                            imgs.add(new ImageResult(success, byteCount + EMPTY, loadTime + EMPTY));
                        }

                        if (success) {
                            downCount[0]++;
                        }

                        // 所有的url都处理完成，返回结果
                        if (completedCount[0] == items.size() && imgs.size() > 0) {
                            // 将结果包装
                            JournalExtraData params = new JournalExtraData();
                            params.put("allCount", items.size());
                            params.put("downCount", downCount[0]);
                            params.put("imgs", imgs);

                            // 发送埋点
                            JournalEvent event = new JournalEvent
                                    .Builder(application, ConvertUtils.stringToNumber(splashId), randomId, true, -1)
                                    .setExtras(params)
                                    .build();
                            DSPJournalSender
                                    .getInstance()
                                    .send(application, event, "img");
                        }
                    }
                });
            }

            @Override
            public void onFail(int statusCode, AdResponse2 rootData, Map<String, String> headers, boolean needCache, long cacheTimeStamp, String url) {

            }
        });
    }

    /**
     * Each URL already in ImageCache is reported synchronously during the loop as unsuccessful,
     * with 0 bytes and loadTime -1. Every other URL is reported from ImageCache's result callback
     * with the milliseconds since that URL's own start time, cast to int.
     */
    public static void cacheImages(List<String> urls, Context context, final LoadCallback callback) {
        for (String url : urls) {
            // Captured on each iteration, so each load callback measures only its own URL's
            // elapsed time.
            final long startTime = System.currentTimeMillis();
            if (!ImageCache.isCached(context, url)) {
                ImageCache.load(context, url, new ImageCache.LoadCallback() {
                    @Override
                    public void onResult(int errorCode, ImageCache.BitmapResult result) {
                        // A missing result or bitmap is still reported, as a failure with 0 bytes
                        // but with its elapsed time, so it counts toward completion.
                        if (result == null || result.bitmap == null) {
                            if (callback != null) {
                                callback.complete(false, 0, ((int) (System.currentTimeMillis() - startTime)));
                            }
                            return;
                        }
                        long countBytes = getBitmapBytes(result.bitmap);
                        if (callback != null) {
                            callback.complete(true, countBytes, ((int) (System.currentTimeMillis() - startTime)));
                        }
                    }

                    @Override
                    public void onResult(int errorCode, ImageCache.GifResult result) {
                        if (result == null || result.gifDrawable == null) {
                            if (callback != null) {
                                callback.complete(false, 0, ((int) (System.currentTimeMillis() - startTime)));
                            }
                            return;
                        }
                        if (callback != null) {
                            // Stays 0 if the call on the gif drawable throws; the image is then
                            // still reported as a success.
                            long countBytes = 0;
                            try {
                                countBytes = result.gifDrawable.i();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            callback.complete(true, countBytes, ((int) (System.currentTimeMillis() - startTime)));
                        }
                    }
                });
            } else if (callback != null) {
                callback.complete(false, 0, -1);
            }
        }
    }

    /**
     * From API 19 the allocation size is used, which can exceed getByteCount when a bitmap reuses
     * a larger buffer. Older releases only offer getByteCount.
     */
    public static long getBitmapBytes(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= 19) {
            return bitmap.getAllocationByteCount();
        }
        return bitmap.getByteCount();
    }

    /**
     * The value given at construction is passed back unchanged with every result. complete is
     * final, so onResult is reached through it.
     */
    static abstract class LoadCallback<T> {
        private T value;

        LoadCallback(T value) {
            this.value = value;
        }

        public final void complete(boolean success, long byteCount, int loadTime) {
            onResult(success, byteCount, loadTime, value);
        }

        abstract void onResult(boolean success, long byteCount, int loadTime, T value);
    }

    /**
     * Remembers in memory which splash ids have been marked, so a repeated mark for an id returns
     * before reaching the preload request.
     */
    static class ImpressionRecorder {

        private ConcurrentHashMap<String, Boolean> shownIds = new ConcurrentHashMap<>();

        public void markShown(String splashId) {
            Boolean isShown = shownIds.get(splashId);
            // A missing or false entry counts as not shown. The id is then stored as true before
            // the preload request starts.
            if (isShown == null || !isShown) {
                shownIds.put(splashId, true);
            } else {
                return;
            }

            requestPreloadImages(AppContext.getInstance().getApplication(), splashId);
        }
    }
}
