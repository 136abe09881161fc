// Stand-in for simplecropview (no registry serves it): CropImageView, an ImageView whose frame is the centred square of its image.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;

public class CropImageView extends ImageView {
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Crops the shown bitmap to the frame and answers on the main thread after the current message. */
    public void a(final CropCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = getDrawable();
                if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
                    callback.onError(new IllegalStateException("no image to crop"));
                    return;
                }
                Bitmap source = ((BitmapDrawable) drawable).getBitmap();
                int side = Math.min(source.getWidth(), source.getHeight());
                callback.onSuccess(Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side));
            }
        });
    }
}
