/*
 * A template container that stacks child views in a LinearLayout and hides the whole layout when
 * none of its children reports visible content. addChild counts each call against getChildCount()
 * and adds up each child's getVisibleCount(). When the last expected child arrives, it chooses
 * GONE or VISIBLE. bindAttributes sets the orientation from the node and starts an asynchronous
 * load of an optional background image.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.quavivik.dsp.templates.DSPComponent;
import com.quavivik.dsp.templates.DSPContainer;
import com.quavivik.dsp.templates.utils.TemplateUtils;
import com.quavivik.restvolley.image.ImageCallbacks;
import com.quavivik.restvolley.image.ImageRequestManager;

import java.util.List;

/**
 * 数据展现容器
 */

public class DSPDataShowView extends DSPContainer {

    private static final String ORIENTATION_HORIZONTAL = "horizontal";

    public Context context;
    private LinearLayout container;

    /**
     * Counts every addChild call, including null or view-less children, so the final-child check
     * is still reached when some children have no view.
     */
    private int addedCount = 0;
    /**
     * Sum of getVisibleCount() over the children that were actually added. For example, children
     * reporting 0, 1 and 0 give 1, so the layout is shown.
     */
    private int visibleItemSum = 0;

    public DSPDataShowView(Context context) {
        this.context = context;
        container = new LinearLayout(context);
    }

    @Override
    public void addChild(DSPComponent child) {
        if (container == null) {
            return;
        }
        // A child without a view is not added, but it is still counted so that addedCount
        // reaches getChildCount() and the visibility is set.
        if (child != null && child.getView() != null) {
            container.addView(child.getView());
            visibleItemSum += child.getVisibleCount();
        }
        addedCount++;
        // Compared with == so visibility is decided once, when the count is reached. Any extra
        // calls after that never match again.
        if (addedCount == getChildCount()) {
            container.setVisibility(visibleItemSum == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onChildrenLoaded(List<DSPComponent> children) {

    }

    @Override
    public View getView() {
        return this.container;
    }

    @Override
    protected void bindAttributes() {
        TemplateUtils.applyStyle(context, getNode(), this);
        String direction = getNode().getAttribute("direction");
        String backgroundUrl = getNode().getAttribute("background_image");
        // Only the exact string "horizontal" selects horizontal. A missing or different value
        // gives vertical.
        container.setOrientation(TextUtils.equals(direction, ORIENTATION_HORIZONTAL) ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(backgroundUrl)) {
            // The listener may run after bindAttributes returns. The background changes only if a
            // bitmap arrives, and an error leaves the current background as it is.
            ImageRequestManager.getInstance(context).load(backgroundUrl, new ImageCallbacks.ResponseListener() {
                @Override
                public void onResponse(ImageCallbacks.ImageResponse response, boolean isCache) {
                    if (response == null) {
                        return;
                    }
                    if (response.getBitmap() != null) {
                        // View.setBackground exists only from API 16 (JELLY_BEAN), so older
                        // versions use setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.JELLY_BEAN) {
                            container.setBackground(new BitmapDrawable(response.getBitmap()));
                        } else {
                            container.setBackgroundDrawable(new BitmapDrawable(response.getBitmap()));
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }
    }
}
