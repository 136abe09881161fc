/*
 * Shows a full-screen panel of share items for one ShareContent, closed with a slide-out animation
 * by the close view, the back key or a right swipe. The content and an optional ShareConfig arrive
 * as Serializable extras. onCreate finishes at once when the content is missing or unreadable,
 * replaces null text fields with empty strings, then hands the content to every item view and,
 * when a config is given, hides the disabled channels. Every touch passes through an
 * OnSwipeTouchListener before normal dispatch.
 */
package com.quavivik.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.quavivik.share.model.ShareContent;
import com.quavivik.share.view.QQShareItemView;
import com.quavivik.share.view.QZoneShareItemView;
import com.quavivik.share.view.WXCircleShareItemView;
import com.quavivik.share.view.WXFriendShareItemView;
import com.quavivik.share.view.WeiboShareItemView;
import com.quavivik.social.sdk.SocialSDK;

public class FullScreenShareActivity extends Activity implements View.OnClickListener {

    public static final String EXTRA_SHARE_DATA = "extra_share_data";
    public static final String EXTRA_SHARE_CONFIG = "extra_share_config";

    private ShareContent shareData;
    private ShareConfig shareConfig;

    private WXFriendShareItemView wxFriendItem;
    private WXCircleShareItemView wxCircleItem;
    private WeiboShareItemView weiboItem;
    private QQShareItemView qqItem;
    private QZoneShareItemView qzoneItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_full_screen_share);
        SocialSDK.initIfNecessity();//初始化社会化分享
        //初始化各个view
        qqItem = findViewById(R.id.share_item_qq);
        qzoneItem = findViewById(R.id.share_item_qzone);
        weiboItem = findViewById(R.id.share_item_weibo);
        wxFriendItem = findViewById(R.id.share_item_wx_friend);
        wxCircleItem = findViewById(R.id.share_item_wx_circle);

        // Any exception from reading or casting the extras, such as a wrong type under a key, ends
        // the activity the same way as missing content.
        try {
            shareData = (ShareContent) getIntent().getSerializableExtra(EXTRA_SHARE_DATA);
            shareConfig = (ShareConfig) getIntent().getSerializableExtra(EXTRA_SHARE_CONFIG);
            if (shareData == null) {
                finish();
                return;
            }
        } catch (Exception e) {
            finish();
            return;
        }
        //属性为null时需赋默认值
        if (shareData.targetUrl == null) {
            shareData.targetUrl = "";
        }
        if (shareData.summary == null) {
            shareData.summary = "";
        }
        if (shareData.title == null) {
            shareData.title = "";
        }

        View shareCloseView = findViewById(R.id.share_close);
        shareCloseView.setOnClickListener(this);
        updateChannelViews();
    }
    /**
     * Only a right swipe acts; onSwipeLeft keeps the base no-op, and up and down are not
     * overridden.
     */
    private OnSwipeTouchListener swipeDetector = new OnSwipeTouchListener() {
        public void onSwipeRight() {
            super.onSwipeRight();
            closeWithAnimation();
        }

        public void onSwipeLeft() {
            super.onSwipeLeft();
        }
    };

    //更新各个view的显示状态
    private void updateChannelViews() {
        // Without a config the layout's own visibility stands; getConfig returns an enabled config
        // for unknown channels, so it never yields null here.
        if (shareConfig != null) {
            wxFriendItem.setVisibility(shareConfig.getConfig(ShareChannel.CHANNEL_WX_FRIEND).enabled ? View.VISIBLE : View.GONE);
            wxCircleItem.setVisibility(shareConfig.getConfig(ShareChannel.CHANNEL_WX_CIRCLE).enabled ? View.VISIBLE : View.GONE);
            qqItem.setVisibility(shareConfig.getConfig(ShareChannel.CHANNEL_QQ_FRIEND).enabled ? View.VISIBLE : View.GONE);
            qzoneItem.setVisibility(shareConfig.getConfig(ShareChannel.CHANNEL_QQ_ZONE).enabled ? View.VISIBLE : View.GONE);
            weiboItem.setVisibility(shareConfig.getConfig(ShareChannel.CHANNEL_SINA_WEIBO).enabled ? View.VISIBLE : View.GONE);
        }
        wxFriendItem.setShareContent(shareData);
        wxCircleItem.setShareContent(shareData);
        qqItem.setShareContent(shareData);
        qzoneItem.setShareContent(shareData);
        weiboItem.setShareContent(shareData);
    }


    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the close view gets this listener in onCreate; the other branch only sets the
        // slide-in transition and does not close.
        if (v.getId() == R.id.share_close) {
            closeWithAnimation();
            return;
        }
        overridePendingTransition(R.anim.share_slide_in, R.anim.share_stay);
    }

    private void closeWithAnimation() {
        // finish comes first because overridePendingTransition applies to the transition that
        // finish has just started.
        finish();
        overridePendingTransition(R.anim.share_stay, R.anim.share_slide_out);
    }

    //监听返回键，关闭时需要进行动画
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the back key, so the default finish without animation does
            // not also run.
            case KeyEvent.KEYCODE_BACK:
                closeWithAnimation();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every touch first and the event then continues to the views, so a
        // right swipe closes the screen even when it starts on an item; the detector's return
        // value is ignored.
        swipeDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }


    //配置地启动
    public static void startWithConfig(Context context, ShareContent shareData, ShareConfig config) {
        Intent intent = new Intent(context, FullScreenShareActivity.class);
        intent.putExtra(EXTRA_SHARE_DATA, shareData);
        intent.putExtra(EXTRA_SHARE_CONFIG, config);
        context.startActivity(intent);
    }

    //单纯的启动
    public static void start(Context context, ShareContent shareData) {
        // A null config leaves every item as the layout shows it.
        startWithConfig(context, shareData, null);
    }

}
