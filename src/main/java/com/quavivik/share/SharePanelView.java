/*
 * An embeddable share panel: a LinearLayout that inflates the item layout into itself and sends
 * each channel click to the matching ShareManager method, using the activity and content set
 * through setShareContext. After every share click, and on the close view, it calls the one
 * OnShareListener, so the host can close the panel. updateChannels hides channels disabled in a
 * ShareConfig, setTitle and setTitleRes control a title that starts hidden, and addCustomView adds
 * extra items to a container from the same layout.
 */
package com.quavivik.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.share.model.ShareContent;
import com.quavivik.share.view.QQShareItemView;
import com.quavivik.share.view.QZoneShareItemView;
import com.quavivik.share.view.WXCircleShareItemView;
import com.quavivik.share.view.WXFriendShareItemView;
import com.quavivik.share.view.WeiboShareItemView;

public class SharePanelView extends LinearLayout {
    private View closeView;
    private TextView titleView;

    private WXFriendShareItemView wxFriendItem;
    private WXCircleShareItemView wxCircleItem;
    private WeiboShareItemView weiboItem;
    private QQShareItemView qqItem;
    private QZoneShareItemView qzoneItem;

    private ViewGroup container;

    /**
     * One callback for both share clicks and the close view, so the host cannot tell them apart;
     * it may be null.
     */
    private OnShareListener listener;
    /**
     * Read at click time, not at construction, so setShareContext has to be called before the user
     * taps an item; until then null is passed to ShareManager.
     */
    private Activity activity;
    private ShareContent shareModel;

    public interface OnShareListener {
        void onShareClicked();
    }

    public SharePanelView(Context context) {
        this(context, null);
    }

    public SharePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);//继承了线性布局，说明要引入外面的布局
       // With attachToRoot true the inflated views become children of this panel, so the
       // findViewById calls below find them.
       LayoutInflater.from(context).inflate(R.layout.view_share_panel, this, true);
        //根据view的id获取view
        titleView = findViewById(R.id.share_panel_title);
        // The title starts hidden and is shown only by setTitle or setTitleRes.
        titleView.setVisibility(View.GONE);
        closeView = findViewById(R.id.share_panel_close);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClicked();
                }
            }
        });

        wxFriendItem = findViewById(R.id.share_item_wx_friend);
        wxCircleItem = findViewById(R.id.share_item_wx_circle);
        weiboItem = findViewById(R.id.share_item_weibo);
        qqItem = findViewById(R.id.share_item_qq);
        qzoneItem = findViewById(R.id.share_item_qzone);
        container = findViewById(R.id.share_custom_container);
        //为各个按钮绑定点击事件
        wxFriendItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ShareManager is called before the listener, so a listener that closes the panel
                // does so after the share call.
                ShareManager.getInstance(activity).shareToWechatFriend(activity, shareModel);
                if (listener != null) {
                    listener.onShareClicked();
                }
            }
        });
        wxCircleItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.getInstance(activity).shareToWechatCircle(activity, shareModel);
                if (listener != null) {
                    listener.onShareClicked();
                }
            }
        });
        weiboItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.getInstance(activity).shareToWeibo(activity, shareModel);
                if (listener != null) {
                    listener.onShareClicked();
                }
            }
        });
        qqItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.getInstance(activity).shareToQqFriend(activity, shareModel);
                if (listener != null) {
                    listener.onShareClicked();
                }
            }
        });
        qzoneItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareManager.getInstance(activity).shareToQqZone(activity, shareModel);
                if (listener != null) {
                    listener.onShareClicked();
                }
            }
        });
    }
    //以下为公开的接口
    //设置关闭按钮是否可见以及监听
    public void setCloseVisible(boolean visible) {
        // GONE takes the close view out of the layout instead of leaving a blank gap.
        closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setListener(OnShareListener listener) {
        this.listener = listener;
    }
    //设置标题相关的两个方法
    public void setTitle(CharSequence title) {
        // Null or empty text hides the title; the text is still set, so an empty title also clears
        // the old one.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
    }

    public void setTitleRes(int resId) {
        // A resId of 0 or below hides the title and keeps the previous text.
        titleView.setVisibility(resId <= 0 ? View.GONE : View.VISIBLE);
        if (resId > 0) {
            titleView.setText(resId);
        }
    }

    public void setShareContext(Activity context, ShareContent model) {
        this.activity = context;
        this.shareModel = model;
    }


    public void updateChannels(ShareConfig config) {
        // A null config changes nothing; otherwise each built-in item follows its channel's flag.
        if (config != null) {
            wxFriendItem.setVisibility(config.getConfig(ShareChannel.CHANNEL_WX_FRIEND).enabled ? View.VISIBLE : View.GONE);
            wxCircleItem.setVisibility(config.getConfig(ShareChannel.CHANNEL_WX_CIRCLE).enabled ? View.VISIBLE : View.GONE);
            qqItem.setVisibility(config.getConfig(ShareChannel.CHANNEL_QQ_FRIEND).enabled ? View.VISIBLE : View.GONE);
            qzoneItem.setVisibility(config.getConfig(ShareChannel.CHANNEL_QQ_ZONE).enabled ? View.VISIBLE : View.GONE);
            weiboItem.setVisibility(config.getConfig(ShareChannel.CHANNEL_SINA_WEIBO).enabled ? View.VISIBLE : View.GONE);
        }
    }

    //用于添加自定义的分享选项
    public void addCustomView(View customView, OnClickListener listener) {
        // The click listener is set on customView itself, so each custom view keeps its own
        // listener.
        container.addView(customView);
        // The custom view is appended after any earlier ones in share_custom_container, and its
        // listener is called directly on click, not through OnShareListener.
        customView.setOnClickListener(listener);
    }


}
