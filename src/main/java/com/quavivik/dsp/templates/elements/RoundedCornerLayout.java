/*
 * A RelativeLayout that rounds its corners. It draws itself into an offscreen bitmap, erases the
 * area outside a rounded rectangle with a cached mask, and then copies the result onto the real
 * canvas. The radius is fixed at 5dp, converted to pixels at construction.
 */
package com.quavivik.dsp.templates.elements;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class RoundedCornerLayout extends RelativeLayout {

    private static final float DEFAULT_RADIUS = 5f;

    private float radius;
    private Paint clearPaint;
    private Paint maskPaint;
    private Bitmap mask;

    public RoundedCornerLayout(Context context) {
        super(context);
        initialize(context, null, 0);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyle) {

        // Converts 5dp to pixels. At a display density of 2 this gives 10 pixels.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_RADIUS, context.getResources().getDisplayMetrics());

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR mode erases destination pixels wherever the mask has coverage, which is what makes
        // the corners transparent.
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // A ViewGroup skips its own drawing by default. This ensures draw runs even when there is
        // no background.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // A new full-size ARGB bitmap is allocated on every draw, so memory use grows with the
        // canvas size.
        Bitmap offscreenBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas offscreenCanvas = new Canvas(offscreenBitmap);
        // The whole view, background and children included, is drawn offscreen first so the mask
        // can cut the combined result.
        super.draw(offscreenCanvas);
        // The mask is built at the size of the canvas and reused while that size stays the same.
        if (mask == null || mask.getWidth() != canvas.getWidth() || mask.getHeight() != canvas.getHeight()) {
            mask = createMask(canvas.getWidth(), canvas.getHeight());
        }
        // Erases only where the mask is opaque, which is the four corner areas outside the rounded
        // rectangle.
        offscreenCanvas.drawBitmap(mask, 0f, 0f, clearPaint);
        canvas.drawBitmap(offscreenBitmap, 0f, 0f, maskPaint);
    }

    private Bitmap createMask(int width, int height) {
        // ALPHA_8 stores only coverage, which is all the CLEAR paint needs.
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

        // Fills the whole mask and then clears the rounded rectangle out of it, leaving coverage
        // only in the corners. For a 100x100 mask with radius 10, only the small curved pieces at
        // each corner remain.
        canvas.drawRect(0, 0, width, height, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return mask;
    }
}
