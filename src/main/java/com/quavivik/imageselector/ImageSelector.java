/*
 * A process-wide singleton that holds the selector's style and its result callback, and opens the
 * camera-or-album chooser dialog. The selection screens read their colors and icon resources
 * through its getters. The blank activity reports picked paths, or error text, back through the
 * stored Callback. So the callback should be set before showChooser is used.
 */
package com.quavivik.imageselector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

public class ImageSelector {
    public static final int TYPE_CAMERA = 0;
    public static final int TYPE_ALBUM = 1;
    private Callback callback;

    /**
     * This is the default style until setStyle replaces it. An action bar height of zero and an
     * icon resource of zero tell SelectImagesActivity to keep its own height and to tint its own
     * icon.
     */
    private ImageSelectorStyle style = new ImageSelectorStyle.Builder()
            .setPrimaryColor(0xFF4FB64C)
            .setActionBarBackgroundColor(Color.WHITE)
            .setTextColor(Color.BLACK)
            .setActionBarHeight(0)
            .setAccentColor(R.drawable.ks_image_arrow)
            .setPanelIconResource(R.drawable.ks_ic_close)
            .setActionBarIconResource(0)
            .build();

    public static ImageSelector getInstance() {
        return INSTANCE;
    }

    /**
     * Created when the class loads, so getInstance never returns null, and its style and callback
     * outlive any single activity.
     */
    private static ImageSelector INSTANCE = new ImageSelector();

    public void setStyle(ImageSelectorStyle style) {
        this.style = style;
    }

    public int getPrimaryColor() {
        return style.getPrimaryColor();
    }

    public int getTextColor() {
        return style.getTextColor();
    }

    public int getActionBarBackgroundColor() {
        return style.getActionBarBackgroundColor();
    }

    public int getActionBarHeight() {
        return style.getActionBarHeight();
    }

    public int getPanelIconResource() {
        return style.getPanelIconResource();
    }

    public int getActionBarIconResource() {
        return style.getActionBarIconResource();
    }

    public int getAccentColor() {
        return style.getAccentColor();
    }

    /**
     * The same color serves as multiplier and additive term. For 0xFF4FB64C the red channel
     * becomes 0x4F (79) on a black pixel and is clamped to about 158 on a white one, so dark icons
     * take on the primary color.
     */
    public ColorFilter getIconColorFilter() {
        ColorFilter colorFilter = new LightingColorFilter(getPrimaryColor(), getPrimaryColor());
        return colorFilter;
    }

    /**
     * The blank activity calls onImagesChosen with picked file paths, and calls
     * onSingleImageChosen both for a path and for localized error messages.
     */
    public interface Callback {
        public void onSingleImageChosen(String path);

        public void onImagesChosen(ArrayList<String> photoPathList);
    }

    /**
     * Holds only the latest dialog; each showChooser replaces it and each button clears it after
     * dismissing.
     */
    private Dialog dialog;

    /**
     * The context must be an Activity because both buttons cast it. Only the album path forwards
     * images and maxCount; the camera path sends just the type.
     */
    public void showChooser(final Context context, final ArrayList<ImageItem> images, final int maxCount) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.ks_image_choice_width_background, null);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.ks_shape_transparent);
        dialog.setContentView(dialogView);

        dialogView.findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog = null;

                SelectCameraOrAlbumBlankActivity.startWithImages((Activity) context, images, maxCount, ImageSelector.TYPE_ALBUM);
            }
        });

        dialogView.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectCameraOrAlbumBlankActivity.startWithType((Activity) context, ImageSelector.TYPE_CAMERA);
                dialog.dismiss();
                dialog = null;
            }
        });

        dialog.show();
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
