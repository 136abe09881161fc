/*
 * The WeChat Moments share button: its label comes from ShareManager.getWechatCircleText, and a
 * click sends the content through ShareManager.shareToWechatCircle; construction and click wiring
 * live in ShareItemView.
 */
package com.quavivik.share.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareContent;

public class WXCircleShareItemView extends ShareItemView {

    public WXCircleShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CharSequence getLabel(ShareManager manager, Context context) {
        return manager.getWechatCircleText(context);
    }

    @Override
    protected void share(ShareManager manager, Activity activity, ShareContent content) {
        manager.shareToWechatCircle(activity, content);
    }
}
