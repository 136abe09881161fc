/*
 * Renders a text element whose content comes from the view's contentTag tag and whose look comes
 * from node attributes. bindAttributes applies the shared style first, sets the text, and then
 * applies each attribute that is present: line limits, font size, colour, style, alignment and
 * ellipsizing. Style and gravity are always set, falling back to normal and START when their
 * attribute is missing. parseGravity turns the "align" value into Gravity flags through
 * gravityMap. That value is either a single keyword or two keywords joined by "|".
 */
package com.quavivik.dsp.templates.elements;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quavivik.dsp.R;
import com.quavivik.dsp.ad.store.DspHelper;
import com.quavivik.dsp.templates.DSPComponent;
import com.quavivik.dsp.templates.utils.TemplateUtils;

import java.util.HashMap;

/**
 * 文本
 */
public class DSPText extends DSPComponent {

    /**
     * 字重
     */
    public static final String STYLE_NORMAL = "normal";//正常
    public static final String STYLE_BOLD = "bold";//加粗
    public static final String STYLE_ITALIC = "italic";//斜体

    public static final String ALIGN_LEFT = "left";//左对齐
    public static final String ALIGN_RIGHT = "right";//右对齐
    public static final String ALIGN_TOP = "top";//顶部对齐
    public static final String ALIGN_BOTTOM = "bottom";//底部对齐
    public static final String ALIGN_CENTER = "center";//中心对齐
    public static final String ELLIPSIZE_OMIT = "omit";//指定展示时以末尾“...”的形式显示剩余文字 ，当未指定或者“~crop”时，默认以剪切的方式展示
    public static final String ELLIPSIZE_CROP = "crop";

    public static final String TAG_SEPARATOR = "|";

    /**
     * Maps alignment keywords to Gravity flags. It is filled once in the static block and only
     * read afterwards.
     */
    private static HashMap<String, Integer> gravityMap = new HashMap<>();

    static {
        gravityMap.put(ALIGN_LEFT, Gravity.LEFT);
        gravityMap.put(ALIGN_RIGHT, Gravity.RIGHT);
        gravityMap.put(ALIGN_TOP, Gravity.TOP);
        gravityMap.put(ALIGN_BOTTOM, Gravity.BOTTOM);
        gravityMap.put(ALIGN_CENTER, Gravity.CENTER);
    }

    public Context context;
    private TextView textView;


    public DSPText(Context context) {
        super();
        this.context = context;
        textView = new TextView(this.context);
    }

    @Override
    public View getView() {
        return textView;
    }

    @Override
    protected void bindAttributes() {
        if (textView != null) {
            TemplateUtils.applyStyle(context, getNode(), this);
            // The text is taken from the contentTag tag set on the view, not from a node
            // attribute.
            String content = DspHelper.toTrimmedString(textView.getTag((R.id.contentTag)));
            String fontSize = getNode().getAttribute("font_size");
            String fontColor = getNode().getAttribute("font_color");
            String fontStyle = getNode().getAttribute("font_style");
            String align = getNode().getAttribute("align");
            String ellipsize = getNode().getAttribute("ellipsize");
            String lines = getNode().getAttribute("lines");
            String maxLines = getNode().getAttribute("max_lines");
            textView.setText(content);
            if (!TextUtils.isEmpty(lines)) {
                int size = TemplateUtils.parseSize(lines);
                // A parsed value of zero or below is ignored, so the TextView keeps its current
                // line settings.
                if (size > 0) {
                    textView.setLines(size);
                }
            }
            // Applied after lines, so when both are given, max_lines replaces the maximum that
            // setLines also fixed.
            if (!TextUtils.isEmpty(maxLines)) {
                int size = TemplateUtils.parseSize(maxLines);
                if (size > 0) {
                    textView.setMaxLines(size);
                }
            }
            if (!TextUtils.isEmpty(fontSize)) {
                // setTextSize(float) interprets the number in sp units.
                textView.setTextSize(TemplateUtils.parseSize(fontSize));
            }
            if (!TextUtils.isEmpty(fontColor)) {
                textView.setTextColor(TemplateUtils.parseColor(fontColor));
            }
            // Anything other than "bold" or "italic", including a missing attribute, resets the
            // typeface to normal, so no earlier style carries over.
            if (TextUtils.equals(fontStyle, STYLE_BOLD)) {
                textView.setTypeface(null, Typeface.BOLD);
            } else if (TextUtils.equals(fontStyle, STYLE_ITALIC)) {
                textView.setTypeface(null, Typeface.ITALIC);
            } else {
                textView.setTypeface(null, Typeface.NORMAL);
            }
            // Always applied. A missing align gives Gravity.START.
            textView.setGravity(parseGravity(align));
            // Only "omit" turns on end ellipsis. "crop" or any other value leaves the ellipsize
            // setting unchanged.
            if (TextUtils.equals(ellipsize, ELLIPSIZE_OMIT)) {
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    @Override
    public int getVisibleCount() {
        // Returns 1 when the tag's string form is non-empty, else 0. DSPDataShowView adds up this
        // value.
        return TextUtils.isEmpty(String.valueOf(textView.getTag(R.id.contentTag))) ? 0 : 1;
    }

    /**
     * For example, "top|left" gives Gravity.TOP | Gravity.LEFT and "center" gives Gravity.CENTER.
     * "top|middle" and "a|b|c" fall back to START.
     */
    private static int parseGravity(String align) {
        // Used when align is empty or unknown, or when it splits into something other than exactly
        // two known parts.
        int gravity = Gravity.START;
        if (TextUtils.isEmpty(align)) {
            return gravity;
        }
        if (align.contains(TAG_SEPARATOR)) {
            // split takes a regular expression, so the pipe is escaped. An unescaped "|" would
            // split between every character.
            String[] positions = align.split("\\|");
            if (positions.length == 2) {
                Integer top = gravityMap.get(positions[0]);
                Integer left = gravityMap.get(positions[1]);
                if (top != null && left != null) {
                    gravity = top | left;
                }
            }
        } else {
            // A single keyword returns straight away, and an unknown one returns the START
            // default.
            Integer value = gravityMap.get(align);
            return value != null ? value : gravity;
        }
        return gravity;
    }
}
