/*
 * A template container backed by a plain LinearLayout. bindAttributes applies the shared style and
 * sets the orientation from the node's "direction" attribute. addChild appends each child's view
 * in call order and silently skips null children and children without a view. Unlike
 * DSPDataShowView, it does no visibility counting, so the layout stays visible even when its
 * children show nothing.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.quavivik.dsp.templates.DSPComponent;
import com.quavivik.dsp.templates.DSPContainer;
import com.quavivik.dsp.templates.utils.TemplateUtils;

import java.util.List;

public class DSPLinearLayout extends DSPContainer {

    private final static String ORIENTATION_HORIZONTAL = "horizontal";

    public Context context;

    private LinearLayout container;


    public DSPLinearLayout(Context context) {
        this.context = context;
        container = new LinearLayout(context);
    }

    @Override
    protected void onChildrenLoaded(List<DSPComponent> children) {

    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    protected void bindAttributes() {
        TemplateUtils.applyStyle(context, getNode(), this);
        String direction = getNode().getAttribute("direction");
        // Only the exact string "horizontal" gives horizontal. A null or any other value gives
        // vertical.
        container.setOrientation(TextUtils.equals(direction, ORIENTATION_HORIZONTAL) ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
    }

    @Override
    public void addChild(DSPComponent child) {
        if (container == null || child == null || child.getView() == null) {
            return;
        }
        // Uses the child's own layout params when it has them. Otherwise addView lets LinearLayout
        // create its default params.
        if (child.getLayoutParams() != null) {
            container.addView(child.getView(), child.getLayoutParams());
        } else {
            container.addView(child.getView());
        }
    }
}
