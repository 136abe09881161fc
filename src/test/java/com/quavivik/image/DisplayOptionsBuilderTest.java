/*
 * Checks that options built with a rounded display make their displayer put a rounded drawable on
 * an image view. The options are built, their displayer is run on a 16×16 bitmap as if it had been
 * loaded from the network, and the view's drawable type is then asserted.
 */
package com.quavivik.image;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisplayOptionsBuilderTest {

    @Test
    public void roundedDisplayRoundsTheImage() {
        DisplayImageOptions options = DisplayOptionsBuilder.create().setRoundedDisplay(8, true, true, true).build();
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The displayer is called directly, so no loading, decoding or caching takes part. The
        // ImageViewAware wrapper is what lets the library's displayer set the drawable on the
        // plain view.
        options.getDisplayer().display(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888), new ImageViewAware(view), LoadedFrom.NETWORK);
        assertTrue(view.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
    }
}
