/*
 * A RelativeLayout that clips each draw to a rounded rectangle the size of the view, floods that
 * shape with backgroundColor and then draws the children inside it. A software layer is enabled at
 * construction so the path clip applies. The radius is given in dp and stored in pixels. With both
 * values left at zero the result is an unclipped rectangle with a transparent fill.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavivik.common.util.DisplayUtils;

public class CornerRelativeLayout extends RelativeLayout {

    private float cornerRadius = 0;
    /**
     * Read at every dispatchDraw. Zero is a fully transparent colour, so nothing visible is
     * painted under the children.
     */
    public int backgroundColor = 0;

    public CornerRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enableSoftwareLayer();
    }

    public CornerRelativeLayout(Context context) {
        this(context, null);
    }

    public CornerRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void enableSoftwareLayer() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        final int saveCount = canvas.save();

        Path path = new Path();
        // Prefers the view's laid-out size and falls back to the canvas size while the width or
        // height is still 0, before layout has run.
        int width = getWidth() > 0 ? getWidth() : canvas.getWidth();
        int height = getHeight() > 0 ? getHeight() : canvas.getHeight();

        RectF rect = new RectF(0, 0, width, height);
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // Clipping comes before drawColor, so the fill covers only the rounded area and the
        // corners stay clear.
        canvas.clipPath(path);
        canvas.drawColor(backgroundColor);

        super.dispatchDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    public void setCornerRadius(float radius) {
        // Converted from dp to pixels once when set. The change appears at the next draw.
        this.cornerRadius = DisplayUtils.dpToPx(getContext(), radius);
    }


    public void setCornerBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
