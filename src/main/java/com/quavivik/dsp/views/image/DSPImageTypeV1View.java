/*
 * Shows one ad image for a position id and reports its display and clicks. loadImage inflates the
 * layout, may play a bounce, shows the configured default bitmap if there is one, and then
 * requests an ad. The request callback takes the first image URL of the response, or of a cached
 * template when the request fails, downloads it, logs a show event and binds click handling.
 * Otherwise it falls back to the default bitmap or hides the view. The downloaded bitmap waits in
 * pendingBitmap until an override size or a non-zero measured size is known, and only then is it
 * sized and shown.
 */
package com.quavivik.dsp.views.image;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import com.android.volley.VolleyError;
import com.quavivik.basejournal.model.JournalExtraData;
import com.quavivik.common.util.DisplayUtils;
import com.quavivik.dsp.DSPExtras;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.R;
import com.quavivik.dsp.ad.AdApi;
import com.quavivik.dsp.ad.model.DspAdEntity;
import com.quavivik.dsp.ad.model.ExtraAdInfo;
import com.quavivik.dsp.journal.DSPJournalSender;
import com.quavivik.dsp.journal.event.Dimension;
import com.quavivik.dsp.journal.event.JournalEvent;
import com.quavivik.dsp.templates.elements.ElementSizeRegistry;
import com.quavivik.dsp.templates.utils.TemplateUtils;
import com.quavivik.dsp.ad.store.DspHelper;
import com.quavivik.dsp.ad.store.PrefsStore;
import com.quavivik.dsp.views.DSPBaseView;
import com.quavivik.dsp.views.common.Reloadable;
import com.quavivik.imageselector.view.RoundedImageView;
import com.quavivik.restvolley.image.ImageCallbacks;
import com.quavivik.restvolley.image.ImageRequestManager;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.List;
import java.util.Map;

/**
 * Reloadable lets a container re-request the ad for the position last passed to loadImage;
 * subclasses can change behaviour through getCallback and shouldLoad.
 */
public class DSPImageTypeV1View extends DSPBaseView implements Reloadable {

    /**
     * Null until loadImage runs initView; resizeAndShow and showFallback with a default bitmap
     * dereference it, so loadImage must come first.
     */
    private RoundedImageView imageView;

    private String positionId;

    /**
     * Last size reported by onSizeChanged; used only as the Dimension in the show event.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Downloaded bitmap not yet shown because no usable size was known; resizeAndShow clears it
     * once it is displayed.
     */
    private Bitmap pendingBitmap;
    /**
     * Spec sizes from the first onMeasure pass that gives a non-zero width or height.
     */
    private int measuredWidth, measuredHeight;

    /**
     * Zero in either field means that axis falls back to the measured size.
     */
    private int overrideWidth, overrideHeight;

    /**
     * Set as soon as a download starts, so it can name an image that has not arrived or failed to
     * load.
     */
    private String imageUrl;

    private ImageListener listener;

    /**
     * A default instance exists, so the bounce and fallback checks work without setImageConfig; a
     * config set after loadImage misses the bounce and the first default bitmap.
     */
    private DSPImageOptions imageConfig = new DSPImageOptions();

    /**
     * Show event built by the last reportJournal; bindClickListener is only called after it, so
     * clicks reuse the event of the shown ad.
     */
    private JournalEvent journalRequest;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageConfig(DSPImageOptions imageConfig) {
        this.imageConfig = imageConfig;
    }

    public DSPImageTypeV1View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DSPImageTypeV1View(Context context) {
        super(context);
    }

    public void load(String positionId) {
        loadImage(positionId, null);
    }

    /**
     * Read at the next resizeAndShow, so it has to be set before the bitmap arrives to affect the
     * current image.
     */
    public void setOverrideSize(int width, int height) {
        this.overrideWidth = width;
        this.overrideHeight = height;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * Does nothing before the first loadImage because positionId is still empty; unlike loadImage
     * it does not bounce or reapply the default bitmap.
     */
    @Override
    public void reload() {
        if (!TextUtils.isEmpty(positionId) && shouldLoad()) {
            requestAd(positionId);
        }
    }

    /**
     * Treats id as a dp value: it is converted to pixels, turned into a string and parsed back as
     * the corner radius. It is a no-op before the view is inflated.
     */
    public void setImageFromId(int id) {
        if (imageView != null) {
            imageView.setCornerRadius(TemplateUtils.parseDimension(String.valueOf(DisplayUtils.dip2px(getContext(), id))));
        }
    }

    public void loadImage(String positionId, ImageListener listener) {
        // Listener and position are replaced on every call, so callbacks of an older request that
        // finish later report to the newest listener.
        this.listener = listener;
        this.positionId = positionId;
        if (imageView == null) {
            initView();
        }
        playBounceAnimation();
        //先展示打底广告
        Bitmap prevAd = imageConfig.getDefaultBitmap();
        if (prevAd != null) {
            imageView.setImageBitmap(prevAd);
            Log.d("dsp_debug", "init: 加载打底广告");
        }
        if (shouldLoad()) {
            //进行异步请求，然后再赋值View
            requestAd(positionId);
        }

    }

    /**
     * Moves the whole view up 40 px and back with a bounce curve, taking 900 ms after a 500 ms
     * delay.
     */
    private void playBounceAnimation() {
        if (imageConfig.isBounceEnabled()) {
            ObjectAnimator animatorY = ObjectAnimator.ofFloat
                    (this, "translationY", 0.0F, -40.0F, 0.0F);
            animatorY.setInterpolator(new BounceInterpolator());
            animatorY.setDuration(2 * 450);
            animatorY.setStartDelay(500);
            animatorY.start();
        }
    }

    /**
     * A callback built with cache true may fall back to the stored template for this position when
     * the request fails.
     */
    RestVolleyCallback createCachedCallback(final String positionId) {
        return createCallback(positionId, true);
    }

    RestVolleyCallback createCallback(final String positionId, final boolean cache) {
        return new RestVolleyCallback<DspAdEntity>() {
            @Override
            public void onFail(int statusCode, DspAdEntity response, Map<String, String> responseHeaders, boolean isMock, long cacheTime, String message) {
                handleFailure(statusCode, response, responseHeaders, isMock, cacheTime, message);
            }

            @Override
            public void onSuccess(int statusCode, DspAdEntity response, Map<String, String> responseHeaders, boolean isMock, long cacheTime, String message) {
                handleSuccess(statusCode, response, responseHeaders, isMock, cacheTime, message);
            }

            public void handleSuccess(int status, DspAdEntity response, Map<String, String> responseHeaders, boolean isMock, long cacheTime, String message) {
                // A subclass callback hears the raw result before this view acts on it.
                RestVolleyCallback callback = getCallback();
                if (callback != null) {
                    callback.onSuccess(status, response, responseHeaders, isMock, cacheTime, message);
                }
                DspAdEntity.Data data = response.getData();
                // An ad counts only if it has data, a positive ad id and at least one image;
                // anything else goes to the fallback with onImageFailed.
                if (data != null && data.getAd().getAdId() > 0) {
                    List<DspAdEntity.Data.Ad.ImageItem> imgs = data.getAd().getImages();
                    if (imgs != null && imgs.size() > 0) {
                        // Only the first image and its creative id are used, even when the ad
                        // lists several.
                        String imgUrl = imgs.get(0).getUrl();
                        loadBitmap(imgUrl);

                        Log.d("dsp_debug", "onSuccess: 策略成功 加载策略成功");
                        if (imageConfig != null && imageConfig.getLinkListener() != null) {
                            imageConfig.getLinkListener().onLinkLoaded(data.getAd().getLink());
                        }
                        reportJournal(data, positionId, imgs.get(0).getCreativeId(), false);

                        // Fires when the ad is accepted, before the bitmap download has finished.
                        if (listener != null) {
                            listener.onImageLoaded();
                        }

                        // An action type of -1 leaves the view without a new click listener.
                        if (data.getAd().getActionType() != -1) {
                            bindClickListener(response, imgUrl, positionId);
                        }
                        setAdData(response);
                        // Undoes a GONE set by an earlier showFallback that had no default bitmap.
                        setVisibility(VISIBLE);

                    } else {
                        showFallback();
                        if (listener != null) {
                            listener.onImageFailed(DSPImageTypeV1View.this, positionId);
                        }
                    }

                } else {
                    showFallback();
                    if (listener != null) {
                        listener.onImageFailed(DSPImageTypeV1View.this, positionId);
                    }
                }

            }

            public void handleFailure(int status, DspAdEntity response, Map<String, String> responseHeaders, boolean isMock, long cacheTime, String message) {
                RestVolleyCallback callback = getCallback();
                if (callback != null) {
                    callback.onFail(status, response, responseHeaders, isMock, cacheTime, message);
                }
                boolean showError = false;
                if (cache) {
                    // The template is looked up by position id and must have at least one image to
                    // be used.
                    DspAdEntity backupAd = DspHelper.loadCachedTemplate(getContext(), positionId);
                    if (backupAd != null && backupAd.getData().getAd().getImages().size() > 0) {
                        String bitMapUrl = backupAd.getData().getAd().getImages().get(0).getUrl();
                        // Fades out over 800 ms, then fades in after an 800 ms delay; the download
                        // runs alongside, so the new bitmap can appear at any point in this 1.6 s
                        // crossfade.
                        ObjectAnimator.ofInt(imageView, "alpha", 0xff, 0).setDuration(800).start();
                        loadBitmap(bitMapUrl);
                        ObjectAnimator fadeIn = ObjectAnimator.ofInt(imageView, "alpha", 0, 0xff).setDuration(800);
                        fadeIn.setStartDelay(800);
                        fadeIn.start();
                        Log.d("dsp_debug", "onFail: 策略失败 加载缓存");
                        setAdData(backupAd);
                        // The show event is flagged as coming from the cache.
                        reportJournal(backupAd.getData(), positionId, backupAd.getData().getAd().getImages().get(0).getCreativeId(), true);

                        bindClickListener(backupAd, backupAd.getData().getAd().getImages().get(0).getUrl(), positionId);

                        if (listener != null) {
                            listener.onImageLoaded();
                        }
                    } else {
                        showError = true;
                    }

                } else {
                    showError = true;
                }

                // Reached when caching is off or no usable template exists: the listener is told
                // first, then the default bitmap is shown or the view is hidden.
                if (showError) {
                    if (listener != null) {
                        listener.onImageFailed(DSPImageTypeV1View.this, positionId);
                    }
                    showFallback();
                }
            }
        };
    }

    private void requestAd(String positionId) {
        // The size string is fixed for every position; the extra is looked up by the same position
        // id.
        ExtraAdInfo request = DspHelper.createRequest(getContext(), positionId,
                DSPExtras.getExtra(positionId), "400*300");
        AdApi.fetchBatchAds(getContext(), request, createCachedCallback(positionId));

    }

    /**
     * Hook for subclasses to observe request results; by default nothing is forwarded.
     */
    protected RestVolleyCallback getCallback() {
        return null;
    }

    /**
     * Hook that can stop both loadImage and reload from requesting; the default bitmap is still
     * shown.
     */
    protected boolean shouldLoad() {
        return true;
    }

    /**
     * With no default bitmap the whole view is hidden, otherwise the default bitmap replaces
     * whatever was shown.
     */
    protected void showFallback() {
        if (imageConfig.getDefaultBitmap() == null) {
            setVisibility(GONE);
        } else {
            imageView.setImageBitmap(imageConfig.getDefaultBitmap());
        }
    }

    private void loadBitmap(final String url) {

        this.imageUrl = url;

        ImageRequestManager.getInstance(getContext()).loadImage(url, new ImageCallbacks.ResponseListener() {
            @Override
            public void onResponse(ImageCallbacks.ImageResponse imageResponse, boolean b) {
                // A failed download is only logged, and the view keeps its current image.
                if (imageResponse != null && imageResponse.getBitmap() != null) {
                    //等size确认后再显示
                    pendingBitmap = imageResponse.getBitmap();
                    resizeAndShow();
                    DSPLog.logError("imageUrl onResponse: " + url);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DSPLog.logDebug("load dsp image error:" + volleyError.toString());
            }
        });
    }

    /**
     * Runs from the download callback and from onMeasure; whichever comes second finds both the
     * bitmap and a size and shows the image.
     */
    private synchronized void resizeAndShow() {
        Bitmap bitmap = pendingBitmap;
        if (bitmap == null) {
            return;
        }
        // Example: no override, measured 600 by 0, bitmap 400 by 300, so the height becomes
        // 300*600/400 = 450 using integer division.
        int loadWidth = overrideWidth == 0 ? measuredWidth : overrideWidth;
        int loadHeight = overrideHeight == 0 ? measuredHeight : overrideHeight;
        DSPLog.logError("loadUrl width=" + loadWidth + ",height=" + loadHeight);

        int width = loadWidth;
        int height = loadHeight;
        // If both sizes are zero the bitmap stays pending for a later measure pass; if both are
        // positive they are used as given, without keeping the aspect ratio.
        if (loadWidth > 0 || loadHeight > 0) {
            if (loadWidth <= 0) {
                width = bitmap.getWidth() * loadHeight / bitmap.getHeight();
            } else if (loadHeight <= 0) {
                height = bitmap.getHeight() * loadWidth / bitmap.getWidth();
            }

            imageView.setImageBitmap(bitmap);
            // Cleared so that later measure passes do not apply the same bitmap again.
            pendingBitmap = null;
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = height;
            params.width = width;

            imageView.setLayoutParams(params);
            imageView.requestLayout();
            imageView.invalidate();
            requestLayout();
            invalidate();
            // Tells the template layer the final pixel size, keyed by the tag stored on this view.
            ElementSizeRegistry.getInstance().notifySizeChanged((String) getTag(R.id.dsp_element_tag),
                    width, height);
        }
    }

    /**
     * Becomes 1 after the first measure pass with a non-zero size and stops further size capture.
     */
    private int measureCount;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measure passes record a size until one yields a non-zero size. Later size changes don't resize an image
        // already shown.
        if (measureCount < 1) {
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            // A pass with both sizes zero does not count, so the next pass tries again.
            if (measuredWidth > 0 || measuredHeight > 0) {
                measureCount++;
            }
            DSPLog.logError("mWidthSize: " + measuredWidth + ", mHeightSize" + measuredHeight);
            // Also called on zero-size passes, so an override size alone is enough to show a
            // waiting bitmap.
            resizeAndShow();
        }
    }

    private void reportJournal(DspAdEntity.Data data, String positionId, int createId, boolean cache) {
        // The request id is read from preferences under "request" plus the position id, and an
        // empty string is used when it is missing.
        JournalEvent.Builder builder = new JournalEvent.Builder(getContext(),
                data.getAd().getAdId(),
                PrefsStore.getString("request" + positionId, ""),
                data.getAd().getStrategyId(),
                data.getAd().getStrategyType());
        // Campaign, plan, unit, group, material and creative ids and the view size are sent only
        // when the first report info exists and is not null.
        if (data.getAd().getReportInfos().size() > 0 && data.getAd().getReportInfos().get(0) != null) {
            builder.setCampaignId(data.getAd().getReportInfos().get(0).getCampaignId())
                    .setPlanId(data.getAd().getReportInfos().get(0).getPlanId())
                    .setUnitId(data.getAd().getReportInfos().get(0).getUnitId())
                    .setCreativeGroupId(data.getAd().getReportInfos().get(0).getCreativeGroupId())
                    .setMaterialId(data.getAd().getReportInfos().get(0).getMaterialId())
                    .setCreativeId(createId).
                    setDimension(new Dimension(viewWidth, viewHeight));
        }
        JournalExtraData extra = new JournalExtraData();
        // Lets the show event tell a live ad apart from a cached template.
        extra.put("cache", cache);

        builder.setExtra(extra);

        journalRequest = builder.build();

        DSPJournalSender.getInstance().trackShow(getContext(), journalRequest);
    }

    private void bindClickListener(final DspAdEntity data, final String url, final String positionId) {
        // Replaces any earlier listener, so only the most recently bound ad handles clicks.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //disableHandleClick为true时不处理点击动作
                if (!imageConfig.disableHandleClick) {
                    DspHelper.handleAction(getContext(), data, imageConfig, DSPImageTypeV1View.this);
                    //journal click
                    DSPJournalSender.getInstance().trackClick(getContext(), journalRequest);
                }

                // The external click listener runs even when disableHandleClick is set, and it
                // gets an empty string when the ad has no link.
                if (imageConfig.getClickListener() != null) {
                    String jumpUrl = "";
                    if (data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().getAd().getLink())) {
                        jumpUrl = data.getData().getAd().getLink();
                    }
                    imageConfig.getClickListener().onClick(jumpUrl);
                }
            }
        });
    }

    private void initView() {
        // Inflates into this view itself, which must then contain the image with id
        // dsp_banner_img.
        LayoutInflater.from(getContext()).inflate(R.layout.dsp_image_type_v1_view, this);

        imageView = (RoundedImageView) findViewById(R.id.dsp_banner_img);
    }

    public String getPositionId() {
        return positionId;
    }

    /**
     * onImageLoaded means ad data was accepted, not that the bitmap is on screen; onImageFailed
     * passes this view and the position id.
     */
    public interface ImageListener {
        void onImageLoaded();

        void onImageFailed(View view, String positionId);
    }
}
