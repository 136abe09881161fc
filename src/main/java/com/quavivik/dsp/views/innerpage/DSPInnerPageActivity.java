/*
 * Loads a full-screen image ad and shows it in its own Activity, sizing the image to the screen
 * and reporting display, click and close events. The static show() requests a creative and checks
 * that its first image has a URL. It then tells the option's callback, preloads the image and
 * starts this Activity through startInnerPage. The entity and URL travel as Intent extras, and the
 * option is passed as a DSPOptionCache key. onCreate reads the key back, and onDestroy removes it.
 * The journal field holds the event last built for display or close, which click tracking then
 * reuses.
 */
package com.quavivik.dsp.views.innerpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavivik.basejournal.model.JournalExtraData;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.DeviceInfo;
import com.quavivik.dsp.R;
import com.quavivik.dsp.ad.AdApi;
import com.quavivik.dsp.ad.model.DspAdEntity;
import com.quavivik.dsp.journal.DSPJournalSender;
import com.quavivik.dsp.journal.event.Dimension;
import com.quavivik.dsp.journal.event.JournalEvent;
import com.quavivik.dsp.ad.store.DspHelper;
import com.quavivik.dsp.ad.store.ImageCache;
import com.quavivik.dsp.ad.store.PrefsStore;
import com.quavivik.dsp.views.callback.DSPAdCallback;
import com.quavivik.framework.util.DensityUtils;
import com.quavivik.common.util.JsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.List;
import java.util.Map;

/**
 * retry() from DSPAdCallback is the only entry to requestInnerPage, which renders a fresh creative
 * in this already open page.
 */
public class DSPInnerPageActivity extends Activity implements DSPAdCallback {
    /**
     * 请求ID
     */
    public static final String EXTRA_DSP_ID = "intent_extra_dsp_id";
    /**
     * 广告图片的URL
     */
    public static final String EXTRA_DSP_URL = "intent_extra_dsp_url";
    /**
     * 广告实体
     */
    public static final String EXTRA_DSP_ENTITY = "intent_extra_dsp_entity";
    /**
     * 配置项的KEY
     */
    public static final String EXTRA_DSP_OPTION_KEY = "intent_extra_dsp_option_key";

    /**
     * 图片宽度最大值
     */
    public static final int MAX_IMAGE_WIDTH = 800;

    //内部变量
    //广告位ID
    private String dspId;
    //广告图片的URL
    private String dspUrl;
    //内停广告显示实体
    private DspAdEntity entity;
    //上报日志的事件
    private JournalEvent journal;
    //配置参数
    private DSPInnerPageOption options;
    //配置项的KEY
    private String optionKey;

    //引用组件
    private ImageView adImageView;
    /**
     * Hidden in initViews and made visible only once the image size is applied, so the page never
     * shows an unsized or empty image.
     */
    private View contentView;
    private RelativeLayout rootLayout;
    private ImageView closeButton;
    private ViewGroup animContainer;
    // 上下文引用
    private Context activityContext = this;

    /**
     * requestWindowFeature must run before setContentView, because Android rejects window features
     * requested after content is added.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dsp_inner_page);

        // Every value here comes from startInnerPage. A key that is missing or not in the cache
        // makes getOption return null, which is replaced by a default option further down.
        if (getIntent() != null) {
            dspId = getIntent().getStringExtra(EXTRA_DSP_ID);
            dspUrl = getIntent().getStringExtra(EXTRA_DSP_URL);
            entity = (DspAdEntity) getIntent().getSerializableExtra(EXTRA_DSP_ENTITY);
            optionKey = getIntent().getStringExtra(EXTRA_DSP_OPTION_KEY);
            options = DSPOptionCache.getInstance().getOption(optionKey);
        }

        // Without these extras the Activity was not started through startInnerPage. The return
        // stops initViews and showEntity from running on null data.
        if (TextUtils.isEmpty(dspId) || TextUtils.isEmpty(dspUrl) || entity == null) {
            finish();
            return;
        }

        if (options == null) {
            options = new DSPInnerPageOption();
        }

        // Views must exist before showEntity uses them. showEntity gets needNotify false because
        // show() already sent onSuccess before launch.
        initViews();
        // 显示图片，可以事先缓存
        showEntity(entity, false);
    }

    private void initViews() {
        contentView = findViewById(R.id.dsp_ad_inner_page_content);

        adImageView = (ImageView) findViewById(R.id.dsp_ad_image_view);
        rootLayout = (RelativeLayout) findViewById(R.id.dsp_ad_inner_page_root_layout);
        animContainer = (RelativeLayout) findViewById(R.id.dsp_ad_content_model_view);
        closeButton = (ImageView) findViewById(R.id.dsp_ad_inner_page_close_button);
        contentView.setVisibility(View.GONE);
        setupCloseButton();
    }

    private void setupCloseButton() {
        // The switch needs a non-null position. Switching on a null enum throws
        // NullPointerException, so setPosition(null) must be avoided.
        DSPInnerPageOption.ButtonPosition position = options.getPosition();
        // The button's existing RelativeLayout params are changed in place, and the rules position
        // it against the image view.
        RelativeLayout.LayoutParams closeLayoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        switch (position) {
            case BOTTOM:
                // BOTTOM places the button 20dp below the image, centred, with 6dp padding on
                // every side.
                closeButton.setPadding(DensityUtils.dpToPx(this, 6.0F), DensityUtils.dpToPx(this, 6.0F), DensityUtils.dpToPx(this, 6.0F), DensityUtils.dpToPx(this, 6.0F));
                closeLayoutParams.setMargins(0, DensityUtils.dpToPx(this, 20.0F), 0, 0);
                closeLayoutParams.addRule(RelativeLayout.BELOW, R.id.dsp_ad_image_view);
                closeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                closeButton.setImageResource(R.drawable.dsp_ad_close_bottom_bg);
                break;

            case TOP_RIGHT:
            default:
                // Padding is given as left, top, right, bottom. The 18dp on the left and bottom
                // widens the tap area toward the image while the icon stays at its top-right
                // corner.
                closeButton.setPadding(DensityUtils.dpToPx(this, 18.0F), DensityUtils.dpToPx(this, 2.0F), DensityUtils.dpToPx(this, 2.0F), DensityUtils.dpToPx(this, 18.0F));
                closeLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.dsp_ad_image_view);
                closeLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.dsp_ad_image_view);
                closeButton.setImageResource(R.drawable.dsp_ad_close_default_bg);
                break;
        }
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A close is logged only when a first image item exists, since its resourceId goes
                // into the event. The page finishes either way.
                if (entity != null && entity.getData() != null
                        && entity.getData().getAd() != null
                        && entity.getData().getAd().getImgList() != null
                        && entity.getData().getAd().getImgList().size() > 0) {
                    // recordImpression sends a close event (trackClose), not a display event.
                    recordImpression(entity.getData(), dspId, entity.getData().getAd().getImgList().get(0).getResourceId());
                }
                finish();
            }
        });
    }

    /**
     * 请求内停页面并根据结果进行显示
     */
    private void requestInnerPage() {
        // This sends the same request as show(). It draws the result in place with needNotify
        // true, so the callback hears the outcome directly.
        AdApi.fetchFullScreenCreatives(this, DspHelper.createRequest(this, dspId, DSPSDK.getExtra(dspId), DeviceInfo.getScreenSize().toString()),
                new RestVolleyCallback<DspAdEntity>() {
                    @Override
                    public void onSuccess(int statusCode, DspAdEntity response, Map<String, String> headers, boolean isFromCache, long requestTime, String message) {
                        // A non-null response can still fail inside showEntity when its first
                        // image URL is empty.
                        if (response == null) {
                            if (options.getCallback() != null) {
                                options.getCallback().onFail();
                            }
                            return;
                        }
                        showEntity(response, true);
                    }

                    @Override
                    public void onFail(int statusCode, DspAdEntity errorData, Map<String, String> headers, boolean isFromCache, long requestTime, String message) {
                        if (options.getCallback() != null) {
                            options.getCallback().onFail();
                        }
                    }
                });
    }

    /**
     * 显示广告（图片）
     *
     * @param entity     广告实体
     * @param needNotify 是否需要回调
     */
    private void showEntity(DspAdEntity entity, boolean needNotify) {
        // Only the first image item is used, and getAd() must not return null. An empty or null
        // image list does nothing at all: no callback, no image and no click binding.
        DspAdEntity.Data data = entity.getData();
        if (data != null) {
            List<DspAdEntity.Data.Ad.ImageItem> imageItems = data.getAd().getImgList();
            if (imageItems != null && imageItems.size() > 0) {
                String adImageUrl = imageItems.get(0).getUrl();
                if (TextUtils.isEmpty(adImageUrl)) {
                    // 图片为空，展示失败
                    if (needNotify && options.getCallback() != null) {
                        options.getCallback().onFail();
                    }
                } else {
                    if (needNotify && options.getCallback() != null) {
                        // 图片不为空，通知成功
                        options.getCallback().onSuccess(new DSPCreative(adImageUrl));
                    }
                    loadImage(data, adImageUrl, imageItems);
                }
                // A click value of -1 leaves the image without a click listener. Otherwise the
                // listener is bound even when the URL was empty and no image loads.
                if (data.getAd().getClick() != -1) {
                    bindClickListener(entity, adImageUrl, dspId);
                }
            }

        }
    }

    /**
     * 加载图片
     *
     * @param data        广告
     * @param adImageUrl  广告地址
     * @param imageItems  图片列表
     */
    private void loadImage(final DspAdEntity.Data data, final String adImageUrl, final List<DspAdEntity.Data.Ad.ImageItem> imageItems) {
        // ImageCache answers with either a bitmap or a GIF result, and both pass their natural
        // size to applyImageSize. A null result leaves the content hidden and logs nothing.
        ImageCache.load(this, adImageUrl, new ImageCache.LoadCallback() {
            @Override
            public void onResult(int statusCode, ImageCache.BitmapResult result) {
                if (result != null && result.bitmap != null) {
                    adImageView.setImageBitmap(result.bitmap);
                    applyImageSize(result.bitmap.getWidth(), result.bitmap.getHeight());
                }
            }

            @Override
            public void onResult(int statusCode, ImageCache.GifResult result) {
                if (result != null && result.gifDrawable != null) {
                    adImageView.setImageDrawable(result.gifDrawable);
                    applyImageSize(result.width, result.height);
                }
            }

            private void applyImageSize(int width, int height) {
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                // Width is 5/6 of the screen width, capped at 800, and height keeps the aspect
                // ratio. A screen width of 1080 gives 900, capped to 800; a 600x900 image then
                // becomes 800x1200. A 720 screen gives width 600. Multiplying before dividing
                // keeps integer precision.
                int imageWidth = Math.min(screenWidth * 5 / 6, MAX_IMAGE_WIDTH);
                adImageView.getLayoutParams().width = imageWidth;
                adImageView.getLayoutParams().height = imageWidth * height / width;
                // The layout params were changed in place, so the view has to be laid out again
                // before the new size takes effect.
                adImageView.requestLayout();
                adImageView.invalidate();
                contentView.setVisibility(View.VISIBLE);
                // The host listener gets the ad's target URL, not the image URL, as its impression
                // argument.
                if (options != null && options.getListener() != null) {
                    options.getListener().onImpression(data.getAd().getTargetUrl());
                }
                // The ad info list must be non-null. A corner mark is added only when its first
                // element has hasAngle set.
                if (entity.getData().getAd().getAdInfoList().size() > 0
                        && entity.getData().getAd().getAdInfoList().get(0).isHasAngle()) {
                    Integer location = entity.getData().getAd().getAdInfoList().get(0).getAngleLocation();
                    // When the server sends no location, 7 is used.
                    DspHelper.addTipView(getBaseContext(), location == null ? 7 : location, 3, R.drawable.dsp_ad_mark, getResources().getColor(R.color.dsp_ad_mark_color), animContainer);
                }
                // This path always reports fromCache false. It also sets the journal field that a
                // later image click sends through trackClick.
                recordImpressionWithCache(data, dspId, imageItems.get(0).getResourceId(), false);
            }
        });
    }

    /**
     * Builds an event from the ad's sid, the stored request value under "request" plus dspId
     * (empty string if absent), isDefault and aType. The event overwrites journal.
     */
    private void recordImpression(DspAdEntity.Data data, String dspId, int resourceId) {
        JournalEvent.Builder builder = new JournalEvent.Builder(activityContext,
                data.getAd().getSid(),
                PrefsStore.getString2("request" + dspId, ""),
                data.getAd().isDefault(),
                data.getAd().getAType());

        // When the ad info list is empty, the event carries only the base fields, without
        // resourceId or view size. The list itself must not be null.
        if (data.getAd().getAdInfoList().size() > 0 && data.getAd().getAdInfoList().get(0) != null) {
            builder.setActivityId(data.getAd().getAdInfoList().get(0).getActivityId())
                    .setCost(data.getAd().getAdInfoList().get(0).getCost())
                    .setStrategyId(data.getAd().getAdInfoList().get(0).getStrategyId())
                    .setCreativeId(data.getAd().getAdInfoList().get(0).getCreativeId())
                    .setStrategyType(data.getAd().getAdInfoList().get(0).getStrategyType())
                    .setResourceId(resourceId)
                    .setViewSize(new Dimension(adImageView.getWidth(), adImageView.getHeight()));

        }
        journal = builder.build();
        DSPJournalSender.getInstance().trackClose(activityContext, journal);
    }

    /**
     * 上报展示日志
     *
     * @param data        广告
     * @param dspId       dspID
     * @param resourceId  资源ID
     * @param fromCache   是否来自缓存
     */
    private void recordImpressionWithCache(DspAdEntity.Data data, String dspId, int resourceId, boolean fromCache) {
        // Builds the same fields as recordImpression, adds the cache flag and sends the event as a
        // show event through trackShow.
        JournalEvent.Builder builder = new JournalEvent.Builder(activityContext,
                data.getAd().getSid(),
                PrefsStore.getString2("request" + dspId, ""),
                data.getAd().isDefault(),
                data.getAd().getAType());

        if (data.getAd().getAdInfoList().size() > 0 && data.getAd().getAdInfoList().get(0) != null) {
            builder.setActivityId(data.getAd().getAdInfoList().get(0).getActivityId())
                    .setCost(data.getAd().getAdInfoList().get(0).getCost())
                    .setStrategyId(data.getAd().getAdInfoList().get(0).getStrategyId())
                    .setCreativeId(data.getAd().getAdInfoList().get(0).getCreativeId())
                    .setStrategyType(data.getAd().getAdInfoList().get(0).getStrategyType())
                    .setResourceId(resourceId)
                    .setViewSize(new Dimension(adImageView.getWidth(), adImageView.getHeight()));

        }

        JournalExtraData extras = new JournalExtraData();
        extras.put("cache", fromCache);
        builder.setExtras(extras);

        // The event stays in journal so the click handler can send the same data as a click.
        journal = builder.build();
        DSPJournalSender.getInstance().trackShow(activityContext, journal);
    }

    /**
     * 绑定广告图片的点击事件
     *
     * @param entity      广告
     * @param imageUrl    图片地址
     * @param dspId       dspID
     */
    private void bindClickListener(final DspAdEntity entity, final String imageUrl, final String dspId) {
        // The listener hears every click, even one with an empty target URL. An empty URL just
        // closes the page. With autoDismiss set, the host handles the click and neither
        // handleAction nor trackClick runs.
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAd() is assumed non-null once data exists.
                if (entity != null && entity.getData() != null) {
                    String targetUrl = entity.getData().getAd().getTargetUrl();
                    if (options.getListener() != null) {
                        options.getListener().onClick(targetUrl);
                    }
                    if (TextUtils.isEmpty(targetUrl)) {
                        finish();
                        return;
                    }
                    if (!options.autoDismiss) {
                        // 处理点击事件
                        DspHelper.handleAction(activityContext, entity, options, adImageView);
                        // trackClick sends whichever event was stored last, normally the show
                        // event from applyImageSize.
                        DSPJournalSender.getInstance().trackClick(activityContext, journal);
                    }
                }
            }
        });
    }

    /**
     * 打开内停页面
     *
     * @param context  上下文
     * @param dspId    dspID
     * @param options  可选属性
     */
    public static void show(final Context context, final String dspId, final DSPInnerPageOption options) {
        // With a null context or an empty id, nothing is requested and no callback runs. options
        // must be non-null, because both callbacks read options.getCallback() without a check.
        if (context == null || TextUtils.isEmpty(dspId)) {
            DSPLog.logDebug("error: context is null or dsp id is empty.");
            return;
        }

        AdApi.fetchFullScreenCreatives(context, DspHelper.createRequest(context, dspId,
                        DSPSDK.getExtra(dspId), DeviceInfo.getScreenSize().toString()),
                new RestVolleyCallback<DspAdEntity>() {
                    @Override
                    public void onSuccess(int statusCode, DspAdEntity response, Map<String, String> headers, boolean isFromCache, long requestTime, String message) {
                        // Logs the whole response serialised to JSON with Gson.
                        DSPLog.logDebug("request inner page success:" + JsonUtils.getGson().toJson(response));
                        // Fails when any step to the first image URL is missing. getAd() itself is
                        // assumed non-null.
                        if (response == null
                                || response.getData() == null
                                || response.getData().getAd().getImgList() == null
                                || response.getData().getAd().getImgList().size() <= 0
                                || TextUtils.isEmpty(response.getData().getAd().getImgList().get(0).getUrl())) {
                            // 图片为空
                            if (options.getCallback() != null) {
                                options.getCallback().onFail();
                            }
                            return;
                        }
                        String adImageUrl = response.getData().getAd().getImgList().get(0).getUrl();
                        // onSuccess fires before the image loads and before any veto by the
                        // listener, so success does not guarantee that the page opens.
                        if (options.getCallback() != null) {
                            options.getCallback().onSuccess(new DSPCreative(adImageUrl));
                        }
                        loadThenStart(response, adImageUrl, context, dspId, options);
                    }

                    @Override
                    public void onFail(int statusCode, DspAdEntity errorData, Map<String, String> headers, boolean isFromCache, long requestTime, String message) {
                        DSPLog.logDebug("request inner page fail:code," + statusCode + ", message," + message);
                        if (options.getCallback() != null) {
                            options.getCallback().onFail();
                        }
                    }
                });
    }

    /**
     * 先加载图片然后启动显示，防止图片未加载完毕就显示
     *
     * @param entity      广告
     * @param imageUrl    图片地址
     * @param context     上下文
     * @param dspId       dspID
     * @param options     可选属性
     */
    private static void loadThenStart(final DspAdEntity entity, final String imageUrl, final Context context, final String dspId, final DSPInnerPageOption options) {
        // The page starts only after the image loads as a bitmap or GIF. When the load fails
        // nothing starts, and no further callback follows the onSuccess already sent.
        ImageCache.load(context, imageUrl, new ImageCache.LoadCallback() {
            @Override
            public void onResult(int statusCode, ImageCache.BitmapResult result) {
                if (result != null && result.bitmap != null) {
                    startInnerPage(context, dspId, imageUrl, entity, options);
                }
            }

            @Override
            public void onResult(int statusCode, ImageCache.GifResult result) {
                if (result != null && result.gifDrawable != null) {
                    startInnerPage(context, dspId, imageUrl, entity, options);
                }
            }
        });
    }

    /**
     * 启动内停页面
     *
     * @param context  上下文
     * @param dspId    dspID
     * @param dspUrl   广告图片的URL
     * @param entity   广告
     * @param options  可选属性
     */
    private static void startInnerPage(Context context, String dspId, String dspUrl, DspAdEntity entity, DSPInnerPageOption options) {
        // A listener can veto the page: it starts only when shouldClose() returns true. Without a
        // listener it always starts.
        if (options != null && (options.listener == null || options.listener.shouldClose())) {
            // context must be an Activity, because it is cast for the slide transition. The entity
            // goes in as a Serializable extra, which onCreate reads back.
            Intent intent = new Intent(context, DSPInnerPageActivity.class);
            intent.putExtra(EXTRA_DSP_ID, dspId);
            intent.putExtra(EXTRA_DSP_URL, dspUrl);
            intent.putExtra(EXTRA_DSP_ENTITY, entity);
            // 配置参数传递过程
            intent.putExtra(EXTRA_DSP_OPTION_KEY, DSPOptionCache.saveOption(options));
            // The option object itself is not put in the Intent. It stays in the DSPOptionCache
            // singleton under the key from saveOption until onDestroy removes it.
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.dsp_act_slide_in, R.anim.dsp_act_slide_out);
        }
    }

    /**
     * Consumes an ACTION_DOWN outside the window and skips Activity.onTouchEvent, which could
     * otherwise finish the page on an outside touch. All other events go to super.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && isOutsideTouch(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Coordinates are relative to the window, with the window touch slop as tolerance. With a slop
     * of 16 and a decor width of 1000, x = 1010 counts as inside and x = 1020 as outside.
     */
    private boolean isOutsideTouch(Activity activity, MotionEvent motionEvent) {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        View decorView = activity.getWindow().getDecorView();
        final int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void retry() {
        requestInnerPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This also runs after the early finish in onCreate, so a key passed in with bad extras is
        // still removed from the cache.
        if (!TextUtils.isEmpty(optionKey)) {
            // 页面关闭，删除option
            DSPOptionCache.getInstance().removeOption(optionKey);
        }
    }

}
