/*
 * The Weibo share button: its label comes from ShareManager.getSinaWeiboText, and a click sends
 * the content through ShareManager.shareToWeibo; construction and click wiring live in
 * ShareItemView.
 */
package com.quavivik.share.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareContent;

public class WeiboShareItemView extends ShareItemView {

    public WeiboShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CharSequence getLabel(ShareManager manager, Context context) {
        return manager.getSinaWeiboText(context);
    }

    @Override
    protected void share(ShareManager manager, Activity activity, ShareContent content) {
        manager.shareToWeibo(activity, content);
    }
}
