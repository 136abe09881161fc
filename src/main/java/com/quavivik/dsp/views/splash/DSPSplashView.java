/*
 * Runs one splash ad from lookup to dismissal. showSplash inflates the layout, persists the config
 * and starts a 2-second placeholder countdown. It then takes the ad either from today's stored
 * JSON or from a network request. loadSplashImage pre-caches the first image, logs its download
 * and chains to ImageCache. ImageCache hands a bitmap or GIF to renderSplash, which displays it,
 * restarts the countdown with the ad's own time and reports the show. Every exit goes through
 * dismissSplash, and onDismiss fires at most once. A static counter tracks how many instances are
 * attached to a window.
 */
package com.quavivik.dsp.views.splash;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavivik.basejournal.model.JournalExtraData;
import com.quavivik.common.util.Logger;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DeviceInfo;
import com.quavivik.dsp.R;
import com.quavivik.dsp.ad.model.DspAdEntity;
import com.quavivik.dsp.journal.DSPJournalSender;
import com.quavivik.dsp.journal.event.Dimension;
import com.quavivik.dsp.journal.event.JournalEvent;
import com.quavivik.dsp.journal.event.ScreenSize;
import com.quavivik.dsp.ad.store.DspHelper;
import com.quavivik.dsp.ad.store.ImageCache;
import com.quavivik.dsp.templates.utils.TemplateUtils;
import com.quavivik.dsp.views.DSPBaseView;
import com.quavivik.common.util.JsonUtils;
import com.quavivik.restvolley.image.ImageRequestManager;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 开屏广告视图
 */
public class DSPSplashView extends DSPBaseView implements View.OnClickListener {
    /**
     * onShow fires in loadSplashImage before the image is ready. onSkip fires only on load
     * failure, not on the skip button. onClick fires on taps of the click area. onDismiss fires at
     * most once.
     */
    public interface SplashListener {
        void onSkip();

        void onClick(DspAdEntity.Data data);

        void onShow();

        void onDismiss();
    }

    private static final String TAG = "DSPSplashView";

    /**
     * setConfig turns null into a fresh default, so this field is never null.
     */
    private SplashConfig config = new SplashConfig();

    /**
     * Set on the first dismissSplash that finds a listener, so later timer, skip or failure paths
     * do not call onDismiss again.
     */
    private boolean dismissed = false;

    private ImageView splashImage;
    private Button skipButton;

    private String splashId;
    private DspAdEntity splashData;

    private String source = "launch";

    /**
     * Milliseconds left on the current countdown. onFinish sets it to 0, and renderSplash refuses
     * to draw once it is 0, so an image arriving after the placeholder expired is dropped.
     */
    private long remainingTime = 0;

    private CountDownTimer countDownTimer;
    private String skipLabel = getResources().getString(R.string.splash_skip);
    private ScreenSize screenSize = DeviceInfo.getScreenSize();

    private RelativeLayout bottomLayout;
    private RelativeLayout clickLayout;

    /**
     * True between markPaused and resumeCountDown; onFinish checks it so a paused splash is not
     * dismissed.
     */
    private boolean paused;

    public DSPSplashView(Context context) {
        this(context, null);
    }

    public DSPSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 显示指定ID的开屏：当天已有缓存时使用缓存，否则请求网络
     *
     * @param actionId 开屏id
     */
    public void showSplash(final String actionId) {
        // Persists the id before loading so the last requested splash id is recorded even if
        // loading fails.
        SplashCache.saveSplashViewId(getContext(), actionId);
        this.splashId = actionId;
        inflateViews();
        //缓存配置
        SplashLifecycleMonitor.SplashConfig.save(getContext(), config);
        SplashUtils.getRecorder().markShown(actionId);


        // Starts a 2000 ms placeholder window ticking every 1000 ms. If the ad is not rendered in
        // time, onFinish dismisses the splash.
        startCountDown(2000, 1000);
        // A copy stored today is parsed from preferences; otherwise the ad is requested from the
        // network.
        if (SplashUtils.isCachedToday(getContext(), actionId)) {
            fetchSplash(actionId);
        } else {
            requestSplash(actionId);
        }
    }

    /**
     * Must be set before showSplash. The value travels with the request and is reported as "from"
     * in the show event; it defaults to "launch".
     */
    void setSource(String source) {
        this.source = source;
    }

    private void fetchSplash(final String actionId) {
        // A null parse result is handled by loadSplashImage, which treats it as a load failure.
        String cacheResultStr = SplashCache.getInstance(actionId).getCacheEntity();
        DspAdEntity dspResult = JsonUtils.fromJson(cacheResultStr, DspAdEntity.class);
        loadSplashImage(dspResult, actionId, true);
    }

    private void inflateViews() {
        // Inflating with this view as root attaches the layout directly to the splash view.
        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.dsp_view_splash, this);
        clickLayout = (RelativeLayout) contentView.findViewById(R.id.splash_click_layout);
        bottomLayout = (RelativeLayout) contentView.findViewById(R.id.splash_bottom_layout);
        splashImage = (ImageView) contentView.findViewById(R.id.splash_image);

        skipButton = (Button) contentView.findViewById(R.id.splash_skip);
        skipButton.setOnClickListener(this);

        ImageView logoImg = (ImageView) contentView.findViewById(R.id.splash_logo);
        int defaultImgResId = config.getImageRes();
        // -1 means no margin was requested; setBottomMargin or useDefaultBottomMargin must run
        // before showSplash to take effect here.
        if (bottomMargin != -1) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.bottomMargin = bottomMargin;
            splashImage.setLayoutParams(layoutParams);
        }
        // The placeholder image is shown with scaleType until an ad is rendered; renderSplash
        // later replaces both the image and the scale type.
        if(defaultImgResId!=-1){
            splashImage.setImageResource(defaultImgResId);
            splashImage.setScaleType(scaleType);
        }

        if (!config.isShowBottom()) {
            bottomLayout.setVisibility(GONE);
        }
        // 0 means no logo; a bad resource id throws, and the exception is caught so the rest of
        // inflation still runs.
        if (config.getLogoRes() != 0) {
            try {
                logoImg.setImageResource(config.getLogoRes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // -1 keeps the layout's own text color for the skip button.
        if (config.getTextColor() != -1) {
            skipButton.setTextColor(config.getTextColor());
        }
    }

    /**
     * Pixel bottom margin for the placeholder image; -1 means untouched.
     */
    private int bottomMargin = -1;

    /**
     * 需要在 showSplash 之前调用
     */
    public void setBottomMargin(int margin) {
        this.bottomMargin = margin;
    }

    public void useDefaultBottomMargin() {
        int standardBottomHeight = (int) getResources().getDimension(R.dimen.splash_bottom_height);
        setBottomMargin(standardBottomHeight);
    }

    /**
     * Applies only to the placeholder image; the rendered ad picks its own scale type from its
     * cType.
     */
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    private void requestSplash(final String splashId) {
        SplashUtils.requestSplash(getContext(), splashId, source, new RestVolleyCallback<DspAdEntity>() {
            @Override
            public void onSuccess(int statusCode, DspAdEntity response, Map<String, String> headers, boolean isCache, long cacheFileLastUpdateTime, String source) {
                handleSuccess(statusCode, response, headers, isCache, cacheFileLastUpdateTime, source);
            }

            @Override
            public void onFail(int errorCode, DspAdEntity errorResponse, Map<String, String> headers, boolean isCache, long cacheFileLastUpdateTime, String source) {
                handleFailure(errorCode, errorResponse, headers, isCache, cacheFileLastUpdateTime, source);
            }

            public void handleSuccess(int statusCode, DspAdEntity response, Map<String, String> headers, boolean isCache, long cacheFileLastUpdateTime, String source) {
                // The response is used only when cacheFileLastUpdateTime is below 2000. For
                // example, 1500 proceeds to load, while 2000 or more goes to onLoadFailed.
                if (2000L - cacheFileLastUpdateTime > 0) {
                    //没有超时
                    Log.d("xys", "请求成功" + " 未超时：" + cacheFileLastUpdateTime);
                    String imgurl = SplashUtils.getPicUrl(response);
                    // A response without a picture URL is treated the same as a failed request.
                    if (TextUtils.isEmpty(imgurl)) {
                        onLoadFailed();
                        return;
                    }
                    // Stores the raw JSON under this id so fetchSplash can read it back;
                    // renderSplash clears it again once the ad is shown.
                    SplashCache.getInstance(splashId).saveCacheEntity(getContext(), JsonUtils.getGson().toJson(response));
                    loadSplashImage(response, splashId, false);
                } else {
                    Log.d("xys", "请求成功" + " 超时");
                    onLoadFailed();
                }

            }

            public void handleFailure(int errorCode, DspAdEntity response, Map<String, String> headers, boolean isCache, long cacheFileLastUpdateTime, String source) {
                Log.d("xys", "请求失败");
                onLoadFailed();
            }
        });
    }

    /**
     * The failure path notifies onSkip, stops the timer and then dismisses. The listener therefore
     * sees onSkip before onDismiss.
     */
    private void onLoadFailed() {
        DSPLog.logInfo("notifyLoadFail...");
        if (config.getListener() != null) {
            config.getListener().onSkip();
        }
        cancelCountDown();
        dismissSplash();
    }

    /**
     * 图片加载完毕后显示开屏，此时记录上报当前的数据
     *
     * @param dspAdEntity 加载完毕的数据
     * @param cache       是否为缓存
     * @param mSource     图片来源
     */
    private void renderSplash(DspAdEntity dspAdEntity, String splashId, boolean cache, String
            mSource, ImageCache.LoadResult result) {
        // A null image result returns without dismissing; the countdown still running then ends
        // the splash.
        if(result==null){
            return;
        }

        // Skips rendering if the placeholder window has already run out or the view has no
        // context.
        if(remainingTime<=0|| getContext()==null){
            DSPLog.logInfo("showSplashImage interrupt, remainingTime="+remainingTime+",context="+getContext());
            return;
        }
        // Stops the placeholder timer before a new one is started with the ad's own duration
        // below.
        cancelCountDown();


        // Once an ad is displayed, its stored JSON is cleared and the finish time recorded, so a
        // stored ad is shown only once.
        SplashCache.getInstance(splashId).clearCacheEntity(getContext());
        SplashCache.getInstance(splashId).saveShowFinishTime(getContext());
        if (config.isCacheOnly()) {
            skipButton.setVisibility(View.VISIBLE);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // cType 2 fills the screen cropped with no margin. cType 1 fits the image inside and
        // reserves the bottom-bar height when that bar is visible. Any other value keeps a zero
        // margin and the current scale type.
        if (dspAdEntity.getData().getAd().getCType() == 2) {
            splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layoutParams.bottomMargin = 0;
        } else if (dspAdEntity.getData().getAd().getCType() == 1) {
            splashImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.splash_bottom_height);
            } else {
                layoutParams.bottomMargin = 0;
            }
        }
        splashImage.setLayoutParams(layoutParams);


        // A color that fails to parse is caught, and the click layout keeps its existing
        // background.
        String color = dspAdEntity.getData().getAd().getColor();
        try {
            int colorInt = TemplateUtils.parseColor(color);
            clickLayout.setBackgroundDrawable(new ColorDrawable(colorInt));
        } catch (Exception e) {
            e.printStackTrace();
        }

        clickLayout.setOnClickListener(this);

        ObjectAnimator.ofInt(splashImage, "alpha", new int[]{255, 0}).setDuration(800).start();
        if(result instanceof ImageCache.BitmapResult){
            ImageCache.BitmapResult bitmapResult = (ImageCache.BitmapResult) result;
            if(bitmapResult.bitmap!=null){
                splashImage.setImageBitmap(bitmapResult.bitmap);
            }
        }else if (result instanceof ImageCache.GifResult){
            ImageCache.GifResult gifResult = (ImageCache.GifResult) result;
            if(gifResult.gifDrawable!=null) {
                splashImage.setImageDrawable(gifResult.gifDrawable);
            }
        }
        ObjectAnimator.ofInt(splashImage, "alpha", new int[]{0, 255}).setDuration(800).start();
        // The ad time is in seconds. For example, 5 starts a 5000 ms timer ticking every
        // config.getDuration() ms and sets the label to the skip text plus "5".
        final int timeout = dspAdEntity.getData().getAd().getTime();
        startCountDown(timeout * 1000, config.getDuration());
        skipButton.setText(skipLabel + " " + (timeout));

        // splashData is what enables click handling, click and skip reporting, and releaseImage.
        setAdEntity(dspAdEntity);
        this.splashData = dspAdEntity;
        trackShow(dspAdEntity.getData(), cache, mSource);
    }

    /**
     * 加载开屏图片，图片就绪后显示开屏
     *
     * @param dspAdEntity 加载完毕的数据
     * @param cache       是否为缓存
     */
    private void loadSplashImage(final DspAdEntity dspAdEntity, final String splashId, final boolean cache) {
        DSPLog.logInfo("loadSplashImage, id=" + splashId + " cache=" + cache);
        if (dspAdEntity == null) {
            onLoadFailed();
            return;
        }
        if (config.getListener() != null) {
            config.getListener().onShow();
        }


        boolean cachedOK = SplashUtils.isImageCached(getContext(), dspAdEntity);
        final Context context = getContext();
        SplashUtils.LoadCallback imageCallback = null;
        DSPLog.logInfo("loadSplashImage, isSplashCacheExisted=" + cachedOK + " wait=" + config.isWait());
        //没有缓存且不等待时直接关闭，否则图片就绪后显示
        if (!cachedOK && config != null && !config.isWait()) {
            cancelCountDown();
            dismissSplash();
        } else {
            // Chooses the image source tag from loadTime: 0 or more is tagged "ins", a negative
            // value "preload". ImageCache then calls the bitmap or GIF overload, and both render.
            imageCallback = new SplashUtils.LoadCallback<String>(dspAdEntity.getData().getAd().getReqId()) {
                @Override
                void onResult(boolean ok, long byteCount, int loadTime, String requestId) {
                    final String mSource;
                    if (loadTime >= 0) {
                        mSource = "ins";
                    } else {
                        mSource = "preload";
                    }
                    String picUrl = SplashUtils.getPicUrl(dspAdEntity);
                    ImageCache.load(DSPSplashView.this.getContext(), picUrl, new ImageCache.LoadCallback() {
                        @Override
                        public void onResult(int result, ImageCache.BitmapResult bitmapResult) {
                            DSPSplashView.this.renderSplash(dspAdEntity, splashId, cache, mSource, bitmapResult);
                        }

                        @Override
                        public void onResult(int result, ImageCache.GifResult gifResult) {
                            DSPSplashView.this.renderSplash(dspAdEntity, splashId, cache, mSource, gifResult);
                        }
                    });
                }
            };
        }

        List<String> imageUrls = new ArrayList<String>();
        imageUrls.add((dspAdEntity.getData().getAd().getImgList().get(0)).getUrl());
        // The outer callback is built with imageCallback as its value. After the download it logs
        // an insert-image event when loadTime is non-negative, then forwards to
        // imageCallback.complete, which leads to rendering.
        SplashUtils.cacheImages(imageUrls, context, new SplashUtils.LoadCallback<SplashUtils.LoadCallback>(imageCallback) {
            @Override
            void onResult(boolean ok, long byteCount, int loadTime, SplashUtils.LoadCallback nextCallback) {
                if (loadTime >= 0) {
                    if (dspAdEntity != null && dspAdEntity.getData() != null && dspAdEntity.getData().getAd() != null) {
                        try {
                            JournalEvent.Builder insertEntry = new JournalEvent.Builder(context, dspAdEntity.getData().getAd().getSid(),
                                    dspAdEntity.getData().getAd().getReqId(), dspAdEntity.getData().getAd().isDefault(), dspAdEntity.getData().getAd().getAType());
                            insertEntry.putExtra("url", dspAdEntity.getData().getAd().getImgList().get(0).getUrl()).putExtra("time", loadTime)
                                    .putExtra("success", ok);
                            DSPJournalSender.getInstance().trackInsertImage(context, insertEntry.build());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                if (nextCallback != null) {
                    nextCallback.complete(ok, byteCount, loadTime);
                }
            }
        });
    }

    /**
     * synchronized together with the dismissed flag ensures onDismiss runs once even when timer,
     * skip and failure paths overlap; without a listener nothing is marked.
     */
    public synchronized void dismissSplash() {
        DSPLog.logInfo("dismissSplash...");
        if (config.getListener() != null) {
            if (!dismissed) {
                dismissed = true;
                config.getListener().onDismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A skip tap stops the timer, dismisses and reports a skip event; it does not call the
        // listener's onSkip.
        if (view.getId() == R.id.splash_skip) {
            cancelCountDown();
            dismissSplash();
            trackSkip();
        } else if (view.getId() == R.id.splash_click_layout) {
            // The ad action runs only when autoDismiss is off and an ad was rendered; the listener
            // and click report run regardless, and trackClick itself ignores click type 2.
            if (!config.autoDismiss && splashData != null) {
                boolean success = DspHelper.handleAction(getContext(), splashData, config, this);
                if (splashData.getData().getAd().getClick() != 2 && success) {
                    Logger.info(TAG, "splash clicked");
                }
            }
            if (config.getListener() != null && splashData != null) {
                config.getListener().onClick(splashData.getData());
            }
            trackClick();
        }
    }

    /**
     * Builds the common report: ids from the ad, and activity, cost, strategy and creative ids
     * from the first ad-info entry when one exists. It also adds the resource id of the first
     * image when present.
     */
    private JournalEvent.Builder buildJournalEntry(DspAdEntity.Data dspAdEntity) {
        JournalEvent.Builder journalEntry = new JournalEvent.Builder(getContext(),
                dspAdEntity.getAd().getSid(), dspAdEntity.getAd().getReqId(), dspAdEntity.getAd().isDefault(), dspAdEntity.getAd().getAType());
        if (dspAdEntity.getAd().getAdInfoList().size() > 0 && dspAdEntity.getAd().getAdInfoList().get(0) != null) {
            journalEntry.setActivityId(dspAdEntity.getAd().getAdInfoList().get(0).getActivityId())
                    .setCost(dspAdEntity.getAd().getAdInfoList().get(0).getCost())
                    .setStrategyId(dspAdEntity.getAd().getAdInfoList().get(0).getStrategyId())
                    .setCreativeId(dspAdEntity.getAd().getAdInfoList().get(0).getCreativeId())
                    .setStrategyType(dspAdEntity.getAd().getAdInfoList().get(0).getStrategyType());
        }
        if (dspAdEntity.getAd().getImgList() != null && dspAdEntity.getAd().getImgList().size() > 0 && dspAdEntity.getAd().getImgList().get(0) != null) {
            journalEntry.setResourceId(dspAdEntity.getAd().getImgList().get(0).getResourceId());
        }
        return journalEntry;
    }

    /**
     * Adds screen size plus extras: whether the ad came from the stored copy, the source set by
     * setSource, and the "ins"/"preload" image tag.
     */
    private void trackShow(DspAdEntity.Data dspAdEntity, boolean cache, String mSource) {
        JournalEvent.Builder journalEntry = buildJournalEntry(dspAdEntity);
        journalEntry.setViewSize(new Dimension(screenSize.getWidth(), screenSize.getHeight()));
        JournalExtraData extras = new JournalExtraData();
        extras.put("cache", cache);
        extras.put("from", source);
        extras.put("img_source", mSource);
        journalEntry.setExtras(extras);
        DSPJournalSender.getInstance().trackShow(getContext(), journalEntry.build());
    }

    private void trackClick() {
        DspAdEntity checkDspAdEntity = splashData;
        if (checkDspAdEntity == null) {
            return;
        }
        if (checkDspAdEntity.getData() == null) {
            return;
        }
        // Ads with click type 2 produce no click report.
        if (checkDspAdEntity.getData().getAd().getClick() == 2) {
            return;
        }
        JournalEvent.Builder journalEntry = buildJournalEntry(checkDspAdEntity.getData());
        DSPJournalSender.getInstance().trackClick(getContext(), journalEntry.build());
    }

    private void trackSkip() {
        DspAdEntity checkDspAdEntity = splashData;
        if (checkDspAdEntity == null) {
            return;
        }
        if (checkDspAdEntity.getData() == null) {
            return;
        }
        JournalEvent.Builder journalEntry = buildJournalEntry(checkDspAdEntity.getData());
        DSPJournalSender.getInstance().trackSkip(getContext(), journalEntry.build());
    }

    public RelativeLayout getBottomLayout() {
        return bottomLayout;
    }

    public void setBottomLayout(RelativeLayout bottomLayout) {
        this.bottomLayout = bottomLayout;
    }

    public void setConfig(SplashConfig config) {
        this.config = config == null ? new SplashConfig() : config;
    }

    /**
     * Overwrites countDownTimer. renderSplash and the pause path cancel the previous timer before
     * this runs.
     */
    private void startCountDown(long timeout, long duration) {
        remainingTime = timeout;
        countDownTimer = new CountDownTimer(timeout, duration) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingTime = millisUntilFinished;
                // The label shows whole seconds, truncated; for example, 4300 ms left displays
                // "4".
                skipButton.setText(skipLabel + " " + ((int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // Ignores a finish delivered while paused, leaving remainingTime intact for
                // resumeCountDown.
                if (paused) {
                    return;
                }
                DSPLog.logInfo("time onFinish...");
                remainingTime = 0;
                dismissSplash();
            }
        };
        countDownTimer.start();
    }

    /**
     * Starts a fresh timer for whatever time was left; for example, pausing at 3200 ms resumes
     * with a 3200 ms timer.
     */
    public void resumeCountDown() {
        paused = false;
        startCountDown(remainingTime, config.getDuration());
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Sets the flag before cancelling so any in-flight onFinish sees the paused state.
     */
    public void markPaused() {
        paused = true;
        cancelCountDown();
    }

    /**
     * 需要在 activity 的 onDestroy 中调用
     */
    public void releaseImage() {
        try {
            if (splashData != null) {
                String url = splashData.getData().getAd().getImgList().get(0).getUrl();
                ImageRequestManager.getInstance(getContext()).removeCache(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Shared by all instances and changed only in the attach and detach callbacks.
     */
    private static int windowCount = 0;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DSPLog.logInfo("DSPSplashView: onAttachedToWindow");
        windowCount++;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DSPLog.logInfo("DSPSplashView: onDetachedFromWindow");
        windowCount--;
    }

    /***
     * Hack: 标记当前依附在 Window 的 DSPSplashView 数量.
     * @return DSPSplashView 数量。
     */
    public static int getAttachedCount() {
        return windowCount;
    }
}
