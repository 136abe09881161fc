/*
 * Draws a bitmap through a shader inside a rounded rectangle or oval, with an optional stroke
 * border. The bounds are inset by half the border width, the scale type picks a matrix that places
 * the bitmap in that area, and drawRect is the placed bitmap clipped to the area; draw fills and
 * strokes that same rectangle. Setters that change placement (scale type, border width) and bounds
 * changes rerun updateMatrix, while radius, oval and color only need a redraw. The border color
 * follows the drawable state through onStateChange.
 */
package com.quavivik.imageselector.view;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView.ScaleType;

/**
 * 圆角/圆形图片：按 scaleType 把位图铺进边界，再以圆角矩形（或椭圆）裁剪并描边
 */
public class RoundedDrawable extends Drawable {
    private final Bitmap bitmap;
    /**
     * The shader on this paint carries the placement matrix, so filling any shape with it paints
     * the bitmap at its placed position.
     */
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF drawRect = new RectF();
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private float cornerRadius;
    private float borderWidth;
    private ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);
    private boolean oval;

    public RoundedDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        bitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);
    }

    public static RoundedDrawable fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new RoundedDrawable(bitmap);
    }

    /**
     * 图层逐层转换；无法取得位图的 drawable 原样返回
     */
    public static Drawable fromDrawable(Drawable drawable) {
        // Existing RoundedDrawables and null are passed through untouched.
        if (drawable == null || drawable instanceof RoundedDrawable) {
            return drawable;
        }
        if (drawable instanceof LayerDrawable) {
            LayerDrawable ld = (LayerDrawable) drawable;
            for (int i = 0; i < ld.getNumberOfLayers(); i++) {
                // Each layer is replaced in place, so the same LayerDrawable comes back with its
                // children converted.
                ld.setDrawable(i, fromDrawable(ld.getDrawable(i)));
            }
            return ld;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return new RoundedDrawable(((BitmapDrawable) drawable).getBitmap());
        }
        int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
        // Drawables with no intrinsic size, which report -1, cannot be rasterized and are returned
        // unchanged.
        if (w <= 0 || h <= 0) {
            return drawable;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Rasterizes at intrinsic size; this also sets the source drawable's bounds.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return new RoundedDrawable(bitmap);
    }

    public RoundedDrawable setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType == null ? ScaleType.FIT_CENTER : scaleType;
        updateMatrix(getBounds());
        return this;
    }

    public RoundedDrawable setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        // The radius does not affect placement, so only a redraw is needed.
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        // The border width changes the inset area, so placement is recomputed.
        updateMatrix(getBounds());
        return this;
    }

    public RoundedDrawable setBorderColor(ColorStateList borderColor) {
        this.borderColor = borderColor == null ? ColorStateList.valueOf(Color.BLACK) : borderColor;
        // Applies the color for the current state at once instead of waiting for the next state
        // change.
        borderPaint.setColor(this.borderColor.getColorForState(getState(), this.borderColor.getDefaultColor()));
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setOval(boolean oval) {
        this.oval = oval;
        invalidateSelf();
        return this;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateMatrix(bounds);
    }

    private void updateMatrix(Rect bounds) {
        float bw = bitmap.getWidth(), bh = bitmap.getHeight();
        RectF src = new RectF(0, 0, bw, bh);
        RectF dst = new RectF(bounds);
        // A stroke is centered on its path, so insetting by half its width keeps it inside the
        // bounds: bounds 0..100 with a border of 4 give an area 2..98 and a stroke covering
        // 0..100.
        dst.inset(borderWidth / 2, borderWidth / 2);
        matrix.reset();
        switch (scaleType) {
            case CENTER:
                matrix.setTranslate(dst.centerX() - bw / 2, dst.centerY() - bh / 2);
                break;
            case CENTER_CROP:
            case CENTER_INSIDE:
                // CENTER_CROP takes the larger ratio so the bitmap covers the area; CENTER_INSIDE
                // takes the smaller and caps it at 1, so it never upscales. A 200x100 bitmap in a
                // 100x100 area gets 1 for crop and 0.5 for inside.
                float scale = scaleType == ScaleType.CENTER_CROP ? Math.max(dst.width() / bw, dst.height() / bh)
                        : Math.min(1f, Math.min(dst.width() / bw, dst.height() / bh));
                matrix.setScale(scale, scale);
                matrix.postTranslate(dst.centerX() - bw * scale / 2, dst.centerY() - bh * scale / 2);
                break;
            case FIT_START:
                matrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                break;
            case FIT_END:
                matrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                break;
            case FIT_XY:
                matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                break;
            default:
                // FIT_CENTER and every remaining type, such as MATRIX, land here.
                matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                break;
        }
        matrix.mapRect(drawRect, src);
        // Clipping to the area means a cropped bitmap, e.g. 200 wide mapped to -50..150, is drawn
        // only across 0..100.
        drawRect.intersect(dst);
        bitmapPaint.getShader().setLocalMatrix(matrix);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (oval) {
            canvas.drawOval(drawRect, bitmapPaint);
        } else {
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, bitmapPaint);
        }
        if (borderWidth > 0) {
            if (oval) {
                canvas.drawOval(drawRect, borderPaint);
            } else {
                canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, borderPaint);
            }
        }
    }

    @Override
    public boolean isStateful() {
        return borderColor.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int color = borderColor.getColorForState(state, borderColor.getDefaultColor());
        // Returns true only when the color really changes, which is what tells the framework to
        // redraw.
        if (borderPaint.getColor() == color) {
            return false;
        }
        borderPaint.setColor(color);
        return true;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Corners outside the shape stay transparent, so the result is never reported opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
