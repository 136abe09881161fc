/*
 * A template container backed by CornerRelativeLayout, so the node's "corner" and
 * "background_color" attributes become a rounded clip with a fill behind the children. Children
 * are appended in call order without layout params, and any child without a view is skipped.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.quavivik.dsp.templates.DSPComponent;
import com.quavivik.dsp.templates.DSPContainer;
import com.quavivik.dsp.templates.utils.TemplateUtils;

import java.util.List;

public class DSPRelativeLayout extends DSPContainer {

    public Context context;
    private CornerRelativeLayout container;


    public DSPRelativeLayout(Context context) {
        this.context = context;
        container = new CornerRelativeLayout(context);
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
        String corner = getNode().getAttribute("corner");
        String backgroundColor = getNode().getAttribute("background_color");
        // An empty attribute leaves the layout's default of zero radius or transparent fill. The
        // parsed radius goes to setCornerRadius, which treats it as dp.
        if (!TextUtils.isEmpty(corner)) {
            container.setCornerRadius(TemplateUtils.parseRadius(corner));
        }
        if (!TextUtils.isEmpty(backgroundColor)) {
            container.setCornerBackgroundColor(TemplateUtils.parseColor(backgroundColor));
        }
    }

    @Override
    public void addChild(DSPComponent child) {
        if (container == null || child == null || child.getView() == null) {
            return;
        }
        // No layout params are passed, so RelativeLayout assigns its default params to each child.
        container.addView(child.getView());
    }
}
