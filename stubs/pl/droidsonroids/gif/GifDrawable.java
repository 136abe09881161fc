// Stand-in for android-gif-drawable (its native decoder does not load here): GifDrawable, showing the first frame decoded by BitmapFactory.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;

public class GifDrawable extends Drawable {
    private final Bitmap frame;
    private final long byteCount;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private float cornerRadius;

    public GifDrawable(File file) throws IOException {
        frame = BitmapFactory.decodeFile(file.getPath());
        if (frame == null) {
            throw new IOException("cannot decode " + file);
        }
        byteCount = file.length();
        paint.setShader(new BitmapShader(frame, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    /** Size of the GIF source in bytes. */
    public long i() {
        return byteCount;
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidateSelf();
    }

    /** Only the first frame is shown, so there is no animation to start. */
    public void start() {
    }

    /** Only the first frame is shown, so there is no animation to pause. */
    public void pause() {
    }

    @Override
    public void draw(Canvas canvas) {
        RectF bounds = new RectF(getBounds());
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, frame.getWidth(), frame.getHeight()), bounds, Matrix.ScaleToFit.FILL);
        paint.getShader().setLocalMatrix(matrix);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
