/*
 * A LinearLayout that clips itself and its children to a rounded rectangle and fills that shape
 * with a colour before the children draw. Radius and colour come from the two setters. Both
 * default to zero, which gives a plain rectangular clip and a transparent fill.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quavivik.common.util.DisplayUtils;

public class CornerLinearLayout extends LinearLayout {

    private float cornerRadius = 0;
    private int backgroundColor = 0;

    public CornerLinearLayout(Context context) {
        this(context, null);
    }

    public CornerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A software layer makes canvas.clipPath take effect on platform versions where
        // hardware-accelerated canvases do not support path clipping.
        enableSoftwareLayer();
    }

    private void enableSoftwareLayer() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Saved so the clip is undone after the children draw and does not affect later drawing on
        // the same canvas.
        final int saveCount = canvas.save();

        Path path = new Path();
        // Sized from the canvas dimensions rather than from getWidth()/getHeight().
        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());

        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(path);

        // The fill runs inside the clip and before super.dispatchDraw, so the colour lies under
        // the children and shows only within the rounded shape.
        canvas.drawColor(backgroundColor);

        super.dispatchDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    public void setCornerRadius(float radius) {
        // Takes dp and stores pixels. Nothing here calls invalidate, so the new radius shows at
        // the next draw.
        this.cornerRadius = DisplayUtils.dpToPx(getContext(), radius);
    }

    public void setCornerBackgroundColor(int color) {
        this.backgroundColor = color;
    }
}
