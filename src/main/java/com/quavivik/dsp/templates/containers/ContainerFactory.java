/*
 * Maps a template type string to a new container, runs init on it with the given node and returns
 * it. An empty type, or one that matches none of the six constants, gives null. The three slide
 * kinds also have setAutoPlay(true) called after init. The two layout kinds and the data-show kind
 * are returned as init left them.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.dsp.templates.DSPContainer;
import com.quavivik.dsp.templates.TemplateNode;
import com.quavivik.dsp.templates.components.ForeverSlide;
import com.quavivik.dsp.templates.components.HorizontalSlide;
import com.quavivik.dsp.templates.components.VerticalFixed;

public class ContainerFactory {

    public static final String TYPE_VERTICAL_FIXED = "VerticalFixed";
    public static final String TYPE_HORIZONTAL_SLIDE = "HorizontalSlide";
    public static final String TYPE_FOREVER_SLIDE = "ForeverSlide";
    public static final String TYPE_LINEAR_LAYOUT = "LinearLayout";
    public static final String TYPE_RELATIVE_LAYOUT = "RelativeLayout";
    public static final String TYPE_DATA_SHOW_VIEW = "DataShowView";

    /**
     * The match is an exact, case-sensitive string switch. For example "LinearLayout" builds a
     * DSPLinearLayout, while "linearlayout" matches no case and returns null.
     */
    public static DSPContainer createContainer(Context context, String type, TemplateNode node) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        DSPContainer container = null;
        switch (type) {
            case TYPE_VERTICAL_FIXED:
                container = new VerticalFixed(context);
                container.init(node);
                ((VerticalFixed) container).setAutoPlay(true);
                break;
            case TYPE_HORIZONTAL_SLIDE:
                container = new HorizontalSlide(context);
                container.init(node);
                ((HorizontalSlide) container).setAutoPlay(true);
                break;
            case TYPE_FOREVER_SLIDE:
                container = new ForeverSlide(context);
                container.init(node);
                ((ForeverSlide) container).setAutoPlay(true);
                break;
            case TYPE_LINEAR_LAYOUT:
                container = new DSPLinearLayout(context);
                container.init(node);
                break;
            case TYPE_RELATIVE_LAYOUT:
                container = new DSPRelativeLayout(context);
                container.init(node);
                break;
            case TYPE_DATA_SHOW_VIEW:
                container = new DSPDataShowView(context);
                container.init(node);
                break;
        }
        return container;
    }
}
