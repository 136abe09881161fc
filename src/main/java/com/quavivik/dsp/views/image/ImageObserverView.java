/*
 * Shows ad responses that are handed in through createObserverCallback and never sends a request
 * of its own.
 */
package com.quavivik.dsp.views.image;

import android.content.Context;
import android.util.AttributeSet;

import com.quavivik.dsp.ad.model.DspAdEntity;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

/**
 * 图片广告观察者控件，不主动要求加载
 */

public class ImageObserverView extends DSPImageTypeView {

    public ImageObserverView(Context context) {
        super(context);
    }

    public ImageObserverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean shouldSendRequest() {
        return false;
    }

    /**
     * With shouldBind false, a failed response doesn't fall back to the cached template.
     */
    public RestVolleyCallback<DspAdEntity> createObserverCallback(String slotId) {
        return createResponseCallback(slotId, false);
    }
}
