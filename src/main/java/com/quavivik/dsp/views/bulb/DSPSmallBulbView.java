/*
 * Shows a bulb ad: a background image with a small bulb badge on top. showAd inflates the layout,
 * applies the config's defaults, and requests an ad sized to the view's last measured size. On
 * success it loads the first image, records an impression and binds the click; on failure it falls
 * back to a cached template for the slot, or hides itself. The badge shows only while it is
 * enabled and the image URL differs from the one saved at the last click, so a click dismisses it
 * until the creative changes. The journal event from the latest impression is the one the click
 * handler tracks.
 */
package com.quavivik.dsp.views.bulb;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavivik.basejournal.model.JournalExtraData;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.R;
import com.quavivik.dsp.ad.AdApi;
import com.quavivik.dsp.ad.model.DspAdEntity;
import com.quavivik.dsp.ad.model.ExtraAdInfo;
import com.quavivik.dsp.ad.store.DspHelper;
import com.quavivik.dsp.ad.store.ImageCache;
import com.quavivik.dsp.ad.store.PrefsStore;
import com.quavivik.dsp.journal.DSPJournalSender;
import com.quavivik.dsp.journal.event.Dimension;
import com.quavivik.dsp.journal.event.JournalEvent;
import com.quavivik.dsp.views.DSPBaseView;
import com.quavivik.dsp.views.callback.DSPAdCallback;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DSPSmallBulbView extends DSPBaseView implements DSPAdCallback {

    /**
     * Holds the placeholder first, then the loaded ad image.
     */
    private ImageView backgroundImage;      // 打底图
    private ImageView bulbImage;            // 小灯泡
    /**
     * Replaced by setBulbConfig, which must run before showAd for the bitmaps and animation to
     * apply.
     */
    private BulbConfig bulbConfig = new BulbConfig();       // 灯泡配置
    /**
     * Overwritten by every impression and reused when tracking a click.
     */
    private JournalEvent journalEvent;      // 上传使用
    /**
     * Remembered so refresh can request again.
     */
    private String adSlotId;

    /**
     * Set by onSizeChanged; both stay 0 before the first layout.
     */
    private int viewWidth;                  // 视图的宽度
    private int viewHeight;

    private int bulbSize;
    private int bulbOffset;

    /**
     * Taken from XML; applied only when both are positive.
     */
    private int imageWidth;
    private int imageHeight;

    /**
     * Pixel margins for the bulb badge.
     */
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private int marginLeft;

    /**
     * Passed to DspHelper.addTipView when the corner tip is added.
     */
    public static final int MAX_SIZE = 8;

    /**
     * Only an XML constructor exists. Top and right margins default to 20 px, left and bottom to
     * 0.
     */
    public DSPSmallBulbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.DSPSmallBulbView);
            // getLayoutDimension can return negative match_parent or wrap_content codes; initViews
            // ignores values that are not positive.
            imageHeight = array.getLayoutDimension(R.styleable.DSPSmallBulbView_image_height, 0);
            imageWidth = array.getLayoutDimension(R.styleable.DSPSmallBulbView_image_width, 0);

            marginTop = array.getDimensionPixelSize(R.styleable.DSPSmallBulbView_margin_top, 20);
            marginRight = array.getDimensionPixelSize(R.styleable.DSPSmallBulbView_margin_right, 20);
            marginLeft = array.getDimensionPixelSize(R.styleable.DSPSmallBulbView_margin_left, 0);
            marginBottom = array.getDimensionPixelSize(R.styleable.DSPSmallBulbView_margin_bottom, 0);
            // Releases the TypedArray once the values are read.
            array.recycle();
        }
    }

    /**
     * 展示广告，该view是显示以请求广告时获得的宽度进行显示
     *
     * @param slotId 广告位
     */
    public void showAd(final String slotId) {
        // Must run before refresh, since requestAd needs the views that initViews creates.
        this.adSlotId = slotId;
        // Inflates again on every call, so calling showAd more than once adds the layout twice.
        initViews();
        // 设置默认的灯泡图像
        if (bulbConfig.getBulbBitmap() != null) {
            bulbImage.setImageBitmap(bulbConfig.getBulbBitmap());
        }

        if (bulbConfig.isAnimate()) {
            // Moves the whole view 40 px up and back with a bounce over 900 ms, starting after 500
            // ms.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationY", 0.0F, -40.0F, 0.0F);
            objectAnimator.setInterpolator(new BounceInterpolator());
            objectAnimator.setDuration(900);
            objectAnimator.setStartDelay(500);
            objectAnimator.start();
        }

        // 设置默认的背景图像
        Bitmap backgroundBitmap = bulbConfig.getBackgroundBitmap();
        if (backgroundBitmap != null) {
            backgroundImage.setImageBitmap(backgroundBitmap);
            Log.d("bulb", "init: 加载打底广告");
        }

        requestAd(slotId);
    }

    /**
     * 请求广告
     *
     * @param slotId 广告位
     */
    private void requestAd(final String slotId) {
        // The size is "0*0" if the request is made before the first layout.
        ExtraAdInfo request = DspHelper.createRequest(getContext(), slotId, DSPSDK.getExtra(slotId), viewWidth + "*" + viewHeight);
        AdApi.fetchBatchAds(getContext(), request, new RestVolleyCallback<DspAdEntity>() {
            @Override
            public void onFail(int i, DspAdEntity dspAdEntity, Map<String, String> map, boolean b, long l, String s) {
                // A failed request falls back to the template cached for this slot.
                DSPLog.logInfo("getAd--onFail:" + dspAdEntity);
                DspAdEntity adEntity = DspHelper.loadCachedTemplate(getContext(), slotId);
                if (adEntity != null) {
                    // Uses the first cached image, which is assumed to exist.
                    String imgUrl = adEntity.getData().getAd().getImgList().get(0).getUrl();
                    // Badge appears only if this image differs from the one last clicked.
                    setBulbVisible(isImageChanged(imgUrl, slotId));
                    loadImage(imgUrl);
                    if (bulbConfig != null && bulbConfig.getTrackListener() != null) {
                        bulbConfig.getTrackListener().onTrack(adEntity.getData().getAd().getTargetUrl());
                    }
                    // Recorded with cache=true so reports can tell a fallback impression from a
                    // live one.
                    recordImpression(adEntity, true);
                    Log.d("bulb", "onFail: 策略失败 加载缓存");
                    // 加载缓存
                    bindClick(adEntity, adEntity.getData().getAd().getImgList().get(0).getUrl(), slotId);
                } else {
                    // With no cache at all, the view removes itself from layout.
                    setVisibility(GONE);
                }
            }

            @Override
            public void onSuccess(int i, DspAdEntity dspAdEntity, Map<String, String> map, boolean b, long l, String s) {
                DSPLog.logInfo("getAd--onSuccess:" + dspAdEntity.toString());
                DspAdEntity.Data data = dspAdEntity.getData();
                // A positive sid marks a real ad; anything else hides the view.
                if (data != null && data.getAd() != null && data.getAd().getSid() > 0) {
                    String imgUrl = "";
                    List<DspAdEntity.Data.Ad.ImageItem> imgList = data.getAd().getImgList();
                    // With no image, no impression is recorded and imgUrl stays "".
                    if (imgList != null && imgList.size() > 0) {
                        imgUrl = imgList.get(0).getUrl();
                        loadImage(imgUrl);
                        Log.d("bulb", "onSuccess: 策略成功 加载策略成功");
                        setBulbVisible(isImageChanged(imgUrl, slotId));
                        if (bulbConfig != null && bulbConfig.getTrackListener() != null) {
                            bulbConfig.getTrackListener().onTrack(data.getAd().getTargetUrl());
                        }

                        recordImpression(dspAdEntity, false);
                    }
                    // A click value of -1 leaves any earlier click listener in place.
                    if (data.getAd().getClick() != -1) {
                        bindClick(dspAdEntity, imgUrl, slotId);
                    }
                    // Shown even when there was no image, so the placeholder stays visible.
                    setVisibility(VISIBLE);
                } else {
                    setVisibility(GONE);
                }
            }
        });
    }

    /**
     * Swaps the background to the loaded bitmap or GIF, starting a fade-out and a fade-in animator
     * on its alpha around the swap.
     */
    private void loadImage(String url) {
        ImageCache.load(getContext(), url, new ImageCache.LoadCallback() {
            @Override
            public void onResult(int reqId, ImageCache.BitmapResult result) {
                if (result != null) {
                    if (result.bitmap != null) {
                        ObjectAnimator.ofInt(backgroundImage, "alpha", 255, 0).setDuration(800).start();
                        backgroundImage.setImageBitmap(result.bitmap);
                        ObjectAnimator.ofInt(backgroundImage, "alpha", 0, 255).setDuration(800).start();
                    }
                }
            }

            @Override
            public void onResult(int reqId, ImageCache.GifResult gifResult) {
                if (gifResult != null && gifResult.gifDrawable != null) {
                    ObjectAnimator.ofInt(backgroundImage, "alpha", 255, 0).setDuration(800).start();
                    backgroundImage.setImageDrawable(gifResult.gifDrawable);
                    ObjectAnimator.ofInt(backgroundImage, "alpha", 0, 255).setDuration(800).start();
                }
            }
        });
    }

    /**
     * Builds and sends a show event, keeping it in journalEvent so a later click reports the same
     * event.
     */
    private void recordImpression(DspAdEntity adEntity, boolean isCached) {
        List<DspAdEntity.Data.Ad.ImageItem> imgList = adEntity.getData().getAd().getImgList();
        String sid = String.valueOf(adEntity.getData().getAd().getSid());
        // The request id is read under "request" plus the ad's sid, not plus the slot id.
        JournalEvent.Builder builder =
                new JournalEvent.Builder(getContext(), adEntity.getData().getAd().getSid(),
                        PrefsStore.getString2("request" + sid, ""), adEntity.getData().getAd().isDefault(),
                        adEntity.getData().getAd().getAType());

        // Campaign fields, resource id and view size are set only when the first ad info exists;
        // the resource id comes from the first image.
        if (adEntity.getData().getAd().getAdInfoList().size() > 0 && adEntity.getData().getAd().getAdInfoList().get(0) != null) {
            builder.setActivityId(adEntity.getData().getAd().getAdInfoList().get(0).getActivityId())
                    .setCost(adEntity.getData().getAd().getAdInfoList().get(0).getCost())
                    .setStrategyId(adEntity.getData().getAd().getAdInfoList().get(0).getStrategyId())
                    .setCreativeId(adEntity.getData().getAd().getAdInfoList().get(0).getCreativeId())
                    .setStrategyType(adEntity.getData().getAd().getAdInfoList().get(0).getStrategyType())
                    .setResourceId(imgList.get(0).getResourceId()).
                    setViewSize(new Dimension(viewWidth, viewHeight));
        }
        JournalExtraData extra = new JournalExtraData();
        // True for the cached-template path, false for a live response.
        extra.put("cache", isCached);
        builder.setExtras(extra);
        journalEvent = builder.build();
        DSPJournalSender.getInstance().trackShow(getContext(), journalEvent);
    }

    /**
     * Replaces any previous click listener with one bound to this ad and image.
     */
    private void bindClick(final DspAdEntity adEntity, final String imgUrl, final String slotId) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With autoDismiss off, a click runs the ad's action, tracks it, hides the badge
                // and saves the URL, so isImageChanged is false for this image from then on.
                if (!bulbConfig.autoDismiss) {
                    DspHelper.handleAction(getContext(), adEntity, bulbConfig, DSPSmallBulbView.this);
                    DSPJournalSender.getInstance().trackClick(getContext(), journalEvent);
                    setBulbVisible(false);
                    PrefsStore.putString2("bulb_image_url" + slotId, imgUrl);
                }

                // The host callback runs whether or not the built-in handling ran.
                if (bulbConfig.getClickListener() != null) {
                    bulbConfig.getClickListener().onClick();
                }
            }
        });
    }

    /**
     * Inflates the layout into this view and applies the XML sizes and margins.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.dsp_small_bulb_view, this);

        backgroundImage = (ImageView) findViewById(R.id.bulb_background);
        bulbImage = (ImageView) findViewById(R.id.bulb_image);

        // Only positive sizes override the layout, so the match_parent and wrap_content codes are
        // ignored.
        if (imageWidth > 0 && imageHeight > 0) {
            backgroundImage.getLayoutParams().width = imageWidth;
            backgroundImage.getLayoutParams().height = imageHeight;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bulbImage.getLayoutParams();
        // The cast requires the badge's parent in the layout to be a RelativeLayout.
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);

        bulbImage.requestLayout();
        // Badge stays hidden until an ad result decides.
        setBulbVisible(false);
    }

    /**
     * Needs initViews to have run, since bulbImage is null before showAd.
     */
    public void setBulbVisible(boolean flag) {
        bulbImage.setVisibility((bulbConfig.isBulbEnabled() && flag) ? View.VISIBLE : View.GONE);
    }

    private boolean isImageChanged(String url, String slotId) {
        // With "a.png" saved for this slot: "a.png" gives false, "b.png" gives true, and an empty
        // url gives false.
        return !(TextUtils.isEmpty(url) || TextUtils.equals(PrefsStore.getString2("bulb_image_url" + slotId, ""), url));
    }

    /**
     * Holds the passed object, so later changes made through the builder's instance still show
     * here.
     */
    public void setBulbConfig(BulbConfig config) {
        this.bulbConfig = config;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // These sizes feed the next request and the journal's view size.
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public void refresh() {
        // Does nothing until showAd has stored a slot.
        if (!TextUtils.isEmpty(adSlotId)) {
            requestAd(adSlotId);
        }
    }

    @Override
    public void onAdLoaded(DspAdEntity ad) {
        ArrayList<DspAdEntity.Data.Ad.AdInfo> infoList = ad.getData().getAd().getAdInfoList();
        // The corner tip is added only when the first ad info has isHasAngle set.
        if (infoList.size() > 0 && infoList.get(0).isHasAngle()) {
            // 添加小打开角标
            DspHelper.addTipView(getContext(), MAX_SIZE, 3, R.drawable.ad_tip_icon, getResources().getColor(R.color.ad_tip_background), this, 3);
        }
    }

    /**
     * Called with no arguments on every bulb click.
     */
    public interface OnBulbClickListener {
        void onClick();
    }
}
