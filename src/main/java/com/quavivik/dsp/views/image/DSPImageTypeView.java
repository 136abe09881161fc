/*
 * Requests an ad for a slot, shows its first image (still or GIF) in an inner ImageView, and
 * reports shows and clicks. loadWithListener stores the slot and listener, then sendRequest hands
 * a response callback to AdApi.fetchBatchAds. On success the callback fetches the first image
 * through ImageCache, records a show event and binds the click handler; on failure it may fall
 * back to the slot's cached template. Fetched media is drawn only after the first onMeasure pass,
 * and updateLayoutSize then sizes the view from the requested size, the image's own size and the
 * captured measure specs. Subclasses steer this through shouldSendRequest and getCallback.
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
import android.widget.ImageView;

import com.quavivik.basejournal.model.JournalExtraData;
import com.quavivik.common.util.DensityUtils;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.R;
import com.quavivik.dsp.ad.AdApi;
import com.quavivik.dsp.ad.model.DspAdEntity;
import com.quavivik.dsp.ad.model.ExtraAdInfo;
import com.quavivik.dsp.journal.DSPJournalSender;
import com.quavivik.dsp.journal.event.Dimension;
import com.quavivik.dsp.journal.event.JournalEvent;
import com.quavivik.dsp.ad.store.DspHelper;
import com.quavivik.dsp.ad.store.ImageCache;
import com.quavivik.dsp.ad.store.PrefsStore;
import com.quavivik.dsp.templates.elements.ResizeNotifier;
import com.quavivik.dsp.templates.utils.TemplateUtils;
import com.quavivik.dsp.views.DSPBaseView;
import com.quavivik.dsp.views.callback.Refreshable;
import com.quavivik.imageselector.view.RoundedDrawable;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 图片自动请求广告并展示
 */

public class DSPImageTypeView extends DSPBaseView implements Refreshable {
    /**
     * Size and mode of the first measure specs seen in onMeasure; later passes don't update them,
     * and updateLayoutSize falls back on them when no target size is set.
     */
    private int measuredWidth;
    private int measuredHeight;
    private int widthMode;
    private int heightMode;

    private ImageOptions options = new ImageOptions();
    private String slotId;
    private LoadListener listener;
    private ImageView imageView;

    /**
     * Last result from ImageCache; applyMedia draws it, and the window attach and detach hooks
     * start or pause it when it is a GIF.
     */
    private ImageCache.LoadResult media;

    private String currentUrl;
    private int viewWidth;
    private int viewHeight;

    /**
     * Set by setTargetSize; a side of 0 or less is derived in updateLayoutSize from the other side
     * or from the measure specs.
     */
    private int requestedWidth;
    private int requestedHeight;
    private float cornerRadius;
    private JournalEvent journalEvent;
    /**
     * Stays 0 until the first onMeasure, and applyMedia does nothing while it is 0; it never goes
     * above 1.
     */
    private int measureCount;

    public DSPImageTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DSPImageTypeView(Context context) {
        this(context, null);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.dsp_view_image_type, this);
        imageView = (ImageView)findViewById(R.id.dsp_image_view);
    }

    public void load(String slotId) {
        loadWithListener(slotId, null);
    }

    /**
     * Re-requests the slot last given to load. Nothing happens before load is called or when the
     * subclass disables requests.
     */
    @Override
    public void refresh() {
        if (!TextUtils.isEmpty(slotId) && shouldSendRequest()) {
            sendRequest(slotId);
        }
    }

    /**
     * Subclasses return false so that load and refresh skip the network request; load still stores
     * the slot and listener and shows the preset bitmap.
     */
    protected boolean shouldSendRequest() {
        return true;
    }

    /**
     * The bounce and the preset bitmap come from the options held at this moment, so setOptions
     * must be called before loading for them to take effect.
     */
    public void loadWithListener(String slotId, LoadListener listener) {
        this.listener = listener;
        this.slotId = slotId;
        playBounceAnimation();
        Bitmap predefinedBitmap = options.getBitmap();
        if (predefinedBitmap != null) {
            imageView.setImageBitmap(predefinedBitmap);
        }
        if (shouldSendRequest()) {
            sendRequest(slotId);
        }
    }

    private void playBounceAnimation() {
        // Moves the whole view up 40 px and back with a bounce, over 900 ms after a 500 ms delay.
        if (options.getAnimated()) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(this, "translationY", 0, -40, 0);
            anim.setInterpolator(new BounceInterpolator());
            anim.setDuration(900);
            anim.setStartDelay(500);
            anim.start();
        }
    }

    /**
     * Hook for subclasses: a non-null callback receives every success and failure first, before
     * this view handles the response itself.
     */
    protected RestVolleyCallback getCallback() {
        return null;
    }

    /**
     * Package-private so ImageSupportNotifyView can build bound callbacks for its child views.
     */
    RestVolleyCallback createCallback(final String slotId) {
        return createResponseCallback(slotId, true);
    }

    /**
     * shouldBind only decides whether onFail may fall back to the cached template; onSuccess
     * behaves the same either way.
     */
    RestVolleyCallback createResponseCallback(final String slotId, final boolean shouldBind) {
        return new RestVolleyCallback<DspAdEntity>() {
            @Override
            public void onSuccess(int reqID, DspAdEntity result, Map infoMap, boolean isValid, long logID, String errorMsg) {
                DspAdEntity.Data data;
                RestVolleyCallback callback = getCallback();
                if (callback != null) {
                    callback.onSuccess(reqID, result, infoMap, isValid, logID, errorMsg);
                }
                // A response without data counts as a failure: the preset bitmap is shown or the
                // view is hidden, then onFailed is called.
                if ((data = result.getData()) == null) {
                    showPlaceholder();
                    if (listener != null) {
                        listener.onFailed(DSPImageTypeView.this, slotId);
                    }
                    return;
                }
                // Only an ad with a positive sid and at least one image is shown; any other
                // response takes the same failure path as missing data.
                if (data.getAd().getSid() > 0) {
                    List<DspAdEntity.Data.Ad.ImageItem> items = data.getAd().getImgList();
                    if (items != null && items.size() > 0) {
                        String imageUrl = items.get(0).getUrl();
                        // Only the first image is used. The fetch is asynchronous, so the show is
                        // recorded and onLoaded fires before the image is drawn.
                        fetchMedia(imageUrl);
                        Log.d("dsp_image", "onSuccess: 策略成功 加载策略成功");
                        if (options != null) {
                            if (options.getExposureListener() != null) {
                                options.getExposureListener().onExposure(data.getAd().getTargetUrl());
                            }
                        }
                        recordImpression(data, slotId, items.get(0).getResourceId(), false);
                        if (listener != null) {
                            listener.onLoaded();
                        }
                        // A click value of -1 binds no handler for this response, but a handler
                        // bound by an earlier response stays in place.
                        if (data.getAd().getClick() != -1) {
                            bindClick(result, imageUrl, slotId);
                        }
                        onAdLoaded(result);
                        // 0 is View.VISIBLE, undoing a GONE set by an earlier placeholder.
                        setVisibility(0);
                    } else {
                        showPlaceholder();
                        if (listener != null) {
                            listener.onFailed(DSPImageTypeView.this, slotId);
                        }
                    }
                } else {
                    showPlaceholder();
                    if (listener != null) {
                        listener.onFailed(DSPImageTypeView.this, slotId);
                    }
                }

            }

            @Override
            public void onFail(int i, DspAdEntity response, Map map, boolean fromCache, long millis, String errorMsg) {
                RestVolleyCallback callback = getCallback();
                if (callback != null) {
                    callback.onFail(i, response, map, fromCache, millis, errorMsg);
                }

                if (shouldBind) {
                    // On failure, the cached template for this slot, if it has at least one image,
                    // is shown and tracked instead. The listener is then told the load succeeded.
                    DspAdEntity cachedResponse = DspHelper.loadCachedTemplate(getContext(), slotId);
                    if (cachedResponse != null && cachedResponse.getData().getAd().getImgList().size() > 0) {
                        DspAdEntity.Data.Ad.ImageItem item = cachedResponse.getData().getAd().getImgList().get(0);
                        // The fade-in is delayed by the fade-out's 800 ms, so the image fades back
                        // in only after it has fully faded out, whenever the fetch completes.
                        ObjectAnimator.ofInt(imageView, "alpha", new int[]{255, 0}).setDuration(800).start();
                        fetchMedia(item.getUrl());
                        ObjectAnimator fadeIn = ObjectAnimator.ofInt(imageView, "alpha", new int[]{0, 255}).setDuration(800);
                        fadeIn.setStartDelay(800);
                        fadeIn.start();
                        Log.d("dsp_image", "onFail: 策略失败 加载缓存");
                        onAdLoaded(cachedResponse);
                        // Recorded with the cache flag true; unlike the live path, no exposure
                        // listener is called here.
                        recordImpression(cachedResponse.getData(), slotId, cachedResponse.getData().getAd().getImgList().get(0).getResourceId(), true);
                        bindClick(cachedResponse, cachedResponse.getData().getAd().getImgList().get(0).getUrl(), slotId);
                        if (listener != null) {
                            listener.onLoaded();
                        }
                        return;
                    }
                }
                // Reached when shouldBind is false or no cached template with an image exists.
                if (listener != null) {
                    listener.onFailed(DSPImageTypeView.this, slotId);
                }
                showPlaceholder();
            }
        };
    }

    private void sendRequest(final String slotId) {
        // The slot's extra data from DSPSDK and a fixed size string go into the request.
        ExtraAdInfo requestInfo = DspHelper.createRequest(getContext(), slotId
                , DSPSDK.getExtra(slotId), "400*300");
        AdApi.fetchBatchAds(getContext(), requestInfo, createCallback(slotId));
    }

    /**
     * With no preset bitmap the whole view is hidden; otherwise the preset bitmap replaces any
     * image already shown.
     */
    protected void showPlaceholder() {
        if (options != null) {
            if (options.getBitmap() == null) {
                setVisibility(GONE);
            } else if (imageView != null) {
                imageView.setImageBitmap(options.getBitmap());
            }
        }
    }

    private void applyMedia() {
        // Media that arrives before the first measure pass stays in media and is drawn from
        // onMeasure instead.
        if (measureCount <= 0) {
            return;
        }
        if (media != null) {
            if (media instanceof ImageCache.BitmapResult) {
                ImageCache.BitmapResult result = (ImageCache.BitmapResult)media;
                if (result.bitmap != null) {
                    // Wrapping the bitmap lets cornerRadius round it; FIT_XY stretches it to the
                    // view's bounds.
                    RoundedDrawable drawable = RoundedDrawable.fromBitmap(result.bitmap);
                    // cornerRadius is in pixels, set by loadFromResource. 0 gives
                    // square corners.
                    drawable.setCornerRadius(cornerRadius);
                    drawable.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageDrawable(drawable);
                    updateLayoutSize(result.bitmap.getWidth(), result.bitmap.getHeight());
                }
            } else if (media instanceof ImageCache.GifResult) {
                ImageCache.GifResult result = (ImageCache.GifResult)media;
                if (result.gifDrawable != null) {
                    GifDrawable gifDrawable = ((ImageCache.GifResult)media).gifDrawable;
                    gifDrawable.setCornerRadius(cornerRadius);
                    imageView.setImageDrawable(gifDrawable);
                    // The GIF's size comes from the cache result rather than from the drawable.
                    updateLayoutSize(result.width, result.height);
                }
            }
        }
    }

    private void fetchMedia(final String url) {
        // Set before the load completes, so getCurrentUrl reports the requested URL even while it
        // is still loading.
        currentUrl = url;
        ImageCache.load(getContext(), url, new ImageCache.LoadCallback() {

            @Override
            public void onResult(int result, ImageCache.BitmapResult bitmapResult) {
                handleResult(bitmapResult);
            }

            @Override
            public void onResult(int result, ImageCache.GifResult gifResult) {
                handleResult(gifResult);
            }

            private void handleResult(ImageCache.LoadResult loadResult) {
                // Stored even before any measure pass so onMeasure can apply it later; the load
                // listener is told the URL in either case.
                media = loadResult;
                applyMedia();
                if (options != null) {
                    if (options.getLoadListener() != null) {
                        options.getLoadListener().onImageLoaded(url);
                    }
                }
            }
        });
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    private synchronized void updateLayoutSize(int originWidth, int originHeight) {
        // Requested sides win. With a requested 0 x 200 and a 400 x 300 image, width becomes 200 *
        // 400 / 300 = 266 by integer division; with 300 x 0 the height becomes 300 * 300 / 400 =
        // 225.
        int width = requestedWidth;
        int height = requestedHeight;

        if (width <= 0 && height > 0) {
            width = (height * originWidth) / originHeight;
        }

        if (height <= 0 && width > 0) {
            height = (width * originHeight) / originWidth;
        }

        if (width == 0 || height == 0) {
            // 如果没有设定宽度，但是有了限制，则采用限制的宽度
            int t_mw = measuredWidth;
            int t_mh = measuredHeight;
            if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST
            && originWidth < measuredWidth && originHeight < measuredHeight
            && originWidth > 0 && originHeight > 0) {
                // 原图小于限制时按原图尺寸显示
                t_mw = t_mh = 0;
                width = originWidth;
                height = originHeight;
            }

            // With a 1080 x 1920 AT_MOST limit and a 1200 x 600 image, width is 1080 and height
            // 1080 * 600 / 1200 = 540; under an EXACTLY height spec the measured height is kept.
            // If both measured sizes are 0, width and height stay as they were.
            if (t_mw > 0 || t_mh > 0) {
                if (t_mw > 0 && heightMode == MeasureSpec.AT_MOST) {
                    t_mh = (t_mw * originHeight) / originWidth;
                }
                width = t_mw;
                height = t_mh;
            }
        }

        final int finalHeight = height;
        final int finalWidth = width;
        // The ImageView's params are changed in a posted task, while this view's own params are
        // written at once below and so must already exist.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.height = finalHeight;
                params.width = finalWidth;
                imageView.setLayoutParams(params);
            }
        });
        getLayoutParams().width = width;
        getLayoutParams().height = height;

        imageView.requestLayout();
        imageView.invalidate();
        requestLayout();
        invalidate();
        // The final size is reported to ResizeNotifier under the template id stored as this view's
        // tag.
        ResizeNotifier.getInstance().notifySizeChanged(
                (String) getTag(R.id.dsp_template_id), width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first pass is recorded, so later relayouts with other specs don't change the
        // sizing rules in updateLayoutSize.
        if (measureCount < 1) {
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            widthMode = MeasureSpec.getMode(widthMeasureSpec);
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            heightMode = MeasureSpec.getMode(heightMeasureSpec);
            measureCount++;
            applyMedia();
        }
    }

    /**
     * The built event is kept in journalEvent, so a later click is tracked against the same show event.
     * viewWidth and viewHeight stay 0 until the view has been sized.
     */
    private void recordImpression(DspAdEntity.Data data, String slotId, int resourceId, boolean fromCache) {
        // The request id is read from preferences under "request" plus the slot id, with an empty
        // string when absent.
        JournalEvent.Builder builder = new JournalEvent.Builder(getContext(), data.getAd().getSid(),
                PrefsStore.getString2("request" + slotId, ""), data.getAd().isDefault(), data.getAd().getAType());

        // Only the first ad info entry is used; when the list is empty or that entry is null, the
        // event carries only the base fields and the cache flag, without view size or resource id.
        if (data.getAd().getAdInfoList().size() > 0 && data.getAd().getAdInfoList().get(0) != null) {
            builder.setActivityId(data.getAd().getAdInfoList().get(0).getActivityId()).
                    setCost(data.getAd().getAdInfoList().get(0).getCost()).
                    setStrategyId(data.getAd().getAdInfoList().get(0).getStrategyId()).
                    setCreativeId(data.getAd().getAdInfoList().get(0).getCreativeId()).
                    setStrategyType(data.getAd().getAdInfoList().get(0).getStrategyType()).
                    setResourceId(resourceId).
                    setViewSize(new Dimension(viewWidth, viewHeight));
        }
        JournalExtraData extras = new JournalExtraData();
        extras.put("cache", fromCache);
        builder.setExtras(extras);
        journalEvent = builder.build();
        DSPJournalSender.getInstance().trackShow(getContext(), journalEvent);
    }

    private void bindClick(final DspAdEntity result
            , final String imageUrl, final String slotId) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // autoDismiss suppresses both the default action and click tracking. The
                // custom click listener below still runs.
                if (!options.autoDismiss) {
                    DspHelper.handleAction(getContext(), result, options, DSPImageTypeView.this);
                    DSPJournalSender.getInstance().trackClick(getContext(), journalEvent);
                }
                if (options.getClickListener() != null) {
                    // Stays empty unless the response has a non-empty target URL.
                    String clickedUrl = "";
                    if (result != null && result.getData() != null) {
                        if (!TextUtils.isEmpty(result.getData().getAd().getTargetUrl())) {
                            clickedUrl = result.getData().getAd().getTargetUrl();
                        }
                    }
                    options.getClickListener().onClick(clickedUrl);
                }
            }
        });
    }

    public String getSlotId() {
        return slotId;
    }

    public void setOptions(ImageOptions options) {
        this.options = options;
    }

    /**
     * A side of 0 or less lets updateLayoutSize derive it; the current media is reapplied at once.
     */
    public void setTargetSize(int width, int height) {
        this.requestedWidth = width;
        this.requestedHeight = height;
        applyMedia();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These sizes feed the view size of the show event.
        this.viewWidth = w;
        this.viewHeight = h;
    }

    public void loadFromResource(int radiusDp) {
        // A radius of 0 or less leaves the previous corner radius in place.
        if (getContext() == null || radiusDp <= 0) {
            return;
        }
        // Converted from dp to pixels, then parsed back to a float through its string form.
        String radiusPx = String.valueOf(DensityUtils.dip2px(getContext(), radiusDp));
        this.cornerRadius = TemplateUtils.parseFloat(radiusPx);
        applyMedia();
    }

    public interface LoadListener {
        void onLoaded();
        void onFailed(View view, String slotId);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // GIF playback follows window attachment: started on attach, paused on detach.
        if (media != null && media instanceof ImageCache.GifResult) {
            if (((ImageCache.GifResult) media).gifDrawable != null) {
                ((ImageCache.GifResult) media).gifDrawable.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (media != null && media instanceof ImageCache.GifResult) {
            if (((ImageCache.GifResult) media).gifDrawable != null) {
                ((ImageCache.GifResult) media).gifDrawable.pause();
            }
        }
    }
}
