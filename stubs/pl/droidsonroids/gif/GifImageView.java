// Stand-in for android-gif-drawable (its native decoder does not load here): GifImageView, an ImageView that shows GifDrawables like any drawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }
}
