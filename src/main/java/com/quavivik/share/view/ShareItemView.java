/*
 * Base for the channel buttons. Each subclass supplies its label and the ShareManager call for its
 * channel, and this class wires both into the TextView text and its click listener. The label is
 * set once, at construction.
 */
package com.quavivik.share.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareContent;

/**
 * 一个分享渠道的按钮：显示渠道名，点击时把 setShareContent 给的内容经 ShareManager 分享到该渠道
 * （所在的 Context 须是 Activity）。分享面板可另设点击监听取代它。
 */
public abstract class ShareItemView extends TextView implements View.OnClickListener {

    /**
     * Null until setShareContent is called; a click before that passes null to the subclass.
     */
    private ShareContent shareContent;

    public ShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getLabel runs inside the base constructor, before subclass fields are initialised, so
        // implementations must rely only on their arguments.
        setText(getLabel(ShareManager.getInstance(context), context));
        setOnClickListener(this);
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }

    @Override
    public void onClick(View v) {
        // The cast throws ClassCastException if the view was inflated with a non-Activity Context.
        share(ShareManager.getInstance(getContext()), (Activity) getContext(), shareContent);
    }

    protected abstract CharSequence getLabel(ShareManager manager, Context context);

    protected abstract void share(ShareManager manager, Activity activity, ShareContent content);
}
