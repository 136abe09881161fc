/*
 * The QQ-friend share button: its label comes from ShareManager.getQqText, and a click sends the
 * content through ShareManager.shareToQqFriend; construction and click wiring live in
 * ShareItemView.
 */
package com.quavivik.share.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareContent;

public class QQShareItemView extends ShareItemView {

    public QQShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CharSequence getLabel(ShareManager manager, Context context) {
        return manager.getQqText(context);
    }

    @Override
    protected void share(ShareManager manager, Activity activity, ShareContent content) {
        manager.shareToQqFriend(activity, content);
    }
}
