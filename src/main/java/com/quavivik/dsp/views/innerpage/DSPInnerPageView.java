/*
 * A view that inflates the dsp_inner_page_view layout into itself. Each of the three constructors
 * calls the matching superclass constructor first and then inflates, so an instance created in
 * code or from XML ends up with the same child views.
 */
package com.quavivik.dsp.views.innerpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.quavivik.dsp.R;
import com.quavivik.dsp.views.DSPBaseView;

public class DSPInnerPageView extends DSPBaseView {
    public DSPInnerPageView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.dsp_inner_page_view, this);
    }

    public DSPInnerPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.dsp_inner_page_view, this);
    }

    public DSPInnerPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.dsp_inner_page_view, this);
    }
}
