/*
 * Creates the leaf element for a template type name, runs init with its node and returns it. An
 * empty name, or one that does not exactly match one of the three constants (case-sensitive),
 * yields null. Unlike the slide containers in ContainerFactory, no element gets extra setup after
 * init.
 */
package com.quavivik.dsp.templates.elements;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.dsp.templates.DSPComponent;
import com.quavivik.dsp.templates.TemplateNode;

public class ElementFactory {
    public static final String TYPE_IMAGE = "Image";
    public static final String TYPE_TEXT = "Text";
    public static final String TYPE_VIEW = "View";

    public static DSPComponent createElement(Context context, String type, TemplateNode node) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        DSPComponent element = null;
        switch (type) {
            case TYPE_TEXT:
                element = new DSPText(context);
                element.init(node);
                break;
            case TYPE_IMAGE:
                element = new DSPImage(context);
                element.init(node);
                break;
            case TYPE_VIEW:
                element = new DSPView(context);
                element.init(node);
                break;
        }
        return element;
    }
}
