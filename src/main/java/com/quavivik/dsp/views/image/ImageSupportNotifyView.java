/*
 * Shares one ad response among several DSPImageTypeView children. The base class passes each
 * response to getCallback first, where this view hands it to a fresh bound callback per child, and
 * only then handles it for itself. requestEnabled, through shouldSendRequest, decides whether load
 * and refresh send a request at all.
 */
package com.quavivik.dsp.views.image;

import android.content.Context;
import android.util.AttributeSet;

import com.quavivik.dsp.ad.model.DspAdEntity;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 本控件的目的就是在于统一网络加载. 当一个网络请求的结果需要分发给多个View的时候
 * 可以选择使用该View，调用{@link #addView(DSPImageTypeView)}增加子View，
 * 通过该控件的load函数发送网络请求后，请求结果会同时回调给所有的子View。
 * 调用{@link #setRequestEnabled(boolean)}可设置本控件是否请求网络。
 */

public class ImageSupportNotifyView extends DSPImageTypeView {
    /**
     * Duplicates are kept, so a view added twice handles each response twice.
     */
    private List<DSPImageTypeView> views = new ArrayList<>();
    private boolean requestEnabled = true;
    public ImageSupportNotifyView(Context context) {
        super(context);
    }

    public ImageSupportNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addView(DSPImageTypeView view) {
        if (view != null) {
            views.add(view);
        }
    }

    @Override
    protected RestVolleyCallback getCallback() {
        // With no children there is nothing to forward, and the base class skips forwarding.
        if (views.size() == 0) {
            return null;
        }
        return new RestVolleyCallback() {
            @Override
            public void onSuccess(int reqID, Object response, Map infoMap, boolean isValidation, long cacheTTL, String responseString) {
                for (DSPImageTypeView view : views) {
                    // Each child gets a fresh callback for this view's slot id with shouldBind
                    // true. A child may therefore fall back to the cached template on failure,
                    // using its own listener and options.
                    RestVolleyCallback<DspAdEntity> callback = view.createCallback(getSlotId());
                    // The raw response is cast to DspAdEntity before being handed on.
                    DspAdEntity result = (DspAdEntity) response;
                    callback.onSuccess(reqID, result, infoMap, isValidation, cacheTTL, responseString);
                }
            }

            @Override
            public void onFail(int reqID, Object response, Map infoMap, boolean isValidation, long cacheTTL, String responseString) {
                for (DSPImageTypeView view : views) {
                    // Children are told in the order they were added, each with this view's slot
                    // id rather than its own.
                    RestVolleyCallback<DspAdEntity> callback = view.createCallback(getSlotId());
                    DspAdEntity result = (DspAdEntity) response;
                    callback.onFail(reqID, result, infoMap, isValidation, cacheTTL, responseString);
                }
            }
        };
    }

    @Override
    protected boolean shouldSendRequest() {
        return requestEnabled;
    }

    public void setRequestEnabled(boolean requestEnabled) {
        this.requestEnabled = requestEnabled;
    }
}
