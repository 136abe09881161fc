/*
 * A plain View element. Apart from the shared style, its only node-driven look is an optional
 * top-to-bottom two-colour gradient background taken from the "gradient" attribute. It always
 * reports zero visible items, so on its own it never keeps a DSPDataShowView on screen.
 */
package com.quavivik.dsp.templates.elements;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.quavivik.dsp.templates.DSPComponent;
import com.quavivik.dsp.templates.utils.TemplateUtils;

/**
 * 视图
 */

public class DSPView extends DSPComponent {

    public static final String SEPARATOR = " ";
    public Context context;
    private View view;

    public DSPView(Context context) {
        super();
        this.context = context;
        view = new View(this.context);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    protected void bindAttributes() {
        // Style is applied first, so if it set a background, the gradient below replaces it.
        TemplateUtils.applyStyle(context, getNode(), this);
        String gradient = getNode().getAttribute("gradient");
        // The value must contain a space after trimming, so a single colour sets no background.
        if (!TextUtils.isEmpty(gradient) && gradient.trim().contains(SEPARATOR)) {
            // Splits on runs of spaces, so "#FF0000   #0000FF" yields two colours. Only the first
            // two entries are used.
            String[] fromTo = gradient.trim().split(SEPARATOR + "+");
            if (fromTo.length >= 2) {
                int start = TemplateUtils.parseColor(fromTo[0]);
                int end = TemplateUtils.parseColor(fromTo[1]);
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{start, end});
                // View.setBackground exists only from API 16 (JELLY_BEAN), so older versions use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackground(gradientDrawable);
                } else {
                    view.setBackgroundDrawable(gradientDrawable);
                }
            }
        }
    }

    @Override
    public int getVisibleCount() {
        return 0;
    }
}
