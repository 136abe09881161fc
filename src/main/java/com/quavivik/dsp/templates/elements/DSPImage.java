/*
 * Shows a static image or animated GIF whose URL is stored in the view's contentTag tag, and
 * resizes the view to match the loaded picture. bindAttributes applies the shared style, starts an
 * ImageCache load and sets the scale type right away. One of two onResult overloads then receives
 * a bitmap or a GIF. It works out width and height from the node's size rules and the picture's
 * own size, updates the layout params, and broadcasts the size through ResizeNotifier under the
 * view's viewName tag. Finally it calls the loaded listener and releases the result.
 */
package com.quavivik.dsp.templates.elements;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavivik.dsp.R;
import com.quavivik.dsp.ad.store.ImageCache;
import com.quavivik.dsp.templates.DSPComponent;
import com.quavivik.dsp.templates.SizeSpec;
import com.quavivik.dsp.templates.utils.TemplateUtils;

import pl.droidsonroids.gif.GifImageView;

/**
 * Title:DSPImage<br>
 * Description:图片<br>
 */

public class DSPImage extends DSPComponent {

    public Context context;
    /**
     * GifImageView lets the same view hold either a plain bitmap or an animated GIF drawable.
     */
    private GifImageView imageView;

    /**
     * 拉伸情况
     */
    public static final String SCALE_FULL = "full";//充满容器[拉伸等比例满填]
    public static final String SCALE_CROP = "crop";//截取中部等比例填充[裁剪等比例满填]
    public static final String SCALE_FIT_CENTER = "fit_center";//按比例显示中部图片完整[宽高等比例尽量适应]

    public DSPImage(Context context) {
        super();
        this.context = context;
        imageView = new GifImageView(this.context);
    }

    @Override
    public View getView() {
        return imageView;
    }

    @Override
    protected void bindAttributes() {
        if (imageView != null) {
            TemplateUtils.applyStyle(context, getNode(), this);
            // If the URL tag is empty or was never set, no load starts and getVisibleCount reports
            // 0.
            String url = (String) imageView.getTag(R.id.contentTag);
            String scaleType = getNode().getAttribute("scale_type");
            if (!TextUtils.isEmpty(url)) {
                ImageCache.load(context, url, new ImageCache.LoadCallback() {
                    @Override
                    public void onResult(int type, ImageCache.BitmapResult result) {
                        imageView.setImageBitmap(result.bitmap);
                        // Computed when the picture arrives, not at bind time. Negative results
                        // are the LayoutParams MATCH_PARENT and WRAP_CONTENT constants, and the
                        // branches below fill them in from the picture's size.
                        SizeSpec sizeSpec = TemplateUtils.computeSize(context, getNode(), DSPImage.this);
                        int width = sizeSpec.getWidth();
                        int height = sizeSpec.getHeight();
                        String w = getNode().getAttribute("width");
                        String h = getNode().getAttribute("height");
                        // Both attributes are dereferenced without a null check, so the node is
                        // expected to define width and height. The flag is set when a percentage
                        // width still resolved to WRAP_CONTENT.
                        boolean isWrapContent = w.endsWith("%") && getSize().getWidth() == ViewGroup.LayoutParams.WRAP_CONTENT;
                        boolean isWrapContent2 = h.endsWith("%") && getSize().getHeight() == ViewGroup.LayoutParams.WRAP_CONTENT;
                        // The percentage case takes priority. Each flagged dimension becomes 0 and
                        // the other keeps its computed value, with no aspect correction.
                        if (isWrapContent || isWrapContent2) {
                            // For example, width "50%" resolved to WRAP_CONTENT with a computed
                            // height of 120 gives 0 x 120.
                            width = isWrapContent ? 0 : width;
                            height = isWrapContent2 ? 0 : height;
                        } else if (width < 0 && height < 0) {
                            // Both sizes unresolved, so the bitmap's own pixel size is used, for
                            // example 300 x 200.
                            width = result.bitmap.getWidth();
                            height = result.bitmap.getHeight();
                        } else if (width < 0) {
                            // Only width is unresolved, so it is scaled to keep the bitmap's
                            // aspect ratio. Height 100 with a 300x200 bitmap gives 300*100/200 =
                            // 150, and integer division truncates any fraction.
                            width = result.bitmap.getWidth() * height / result.bitmap.getHeight();
                        } else if (height < 0) {
                            // Only height is unresolved. Width 150 with a 300x200 bitmap gives
                            // 200*150/300 = 100.
                            height = result.bitmap.getHeight() * width / result.bitmap.getWidth();
                        }
                        // getLayoutParams returns null until the view has params, so the view must
                        // already have been added to a parent by the time the image arrives.
                        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                        lp.height = height;
                        lp.width = width;
                        imageView.setLayoutParams(lp);
                        imageView.requestLayout();
                        imageView.invalidate();
                        // 通知图片大小变化
                        ResizeNotifier.getInstance().notifySizeChanged((String) getView().getTag(R.id.viewName), width, height);
                        if (getOnLoadedListener() != null) {
                            getOnLoadedListener().onLoaded();
                        }
                        // Released last, after the bitmap is on the view and every listener has
                        // run.
                        result.release();
                    }

                    @Override
                    public void onResult(int type, ImageCache.GifResult result) {
                        // Same sizing rules as the bitmap overload, using the GIF result's
                        // reported width and height instead of a bitmap's.
                        imageView.setImageDrawable(result.gifDrawable);
                        SizeSpec sizeSpec = TemplateUtils.computeSize(context, getNode(), DSPImage.this);
                        int width = sizeSpec.getWidth();
                        int height = sizeSpec.getHeight();
                        String w = getNode().getAttribute("width");
                        String h = getNode().getAttribute("height");
                        boolean isWrapContent = w.endsWith("%") && getSize().getWidth() == ViewGroup.LayoutParams.WRAP_CONTENT;
                        boolean isWrapContent2 = h.endsWith("%") && getSize().getHeight() == ViewGroup.LayoutParams.WRAP_CONTENT;
                        if (isWrapContent || isWrapContent2) {
                            width = isWrapContent ? 0 : width;
                            height = isWrapContent2 ? 0 : height;
                        } else if (width < 0 && height < 0) {
                            width = result.width;
                            height = result.height;
                        } else if (width < 0) {
                            width = result.width * height / result.height;
                        } else if (height < 0) {
                            height = result.height * width / result.width;
                        }
                        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                        lp.height = height;
                        lp.width = width;
                        imageView.setLayoutParams(lp);
                        imageView.requestLayout();
                        imageView.invalidate();
                        // The animation starts only after the new layout size has been applied.
                        result.gifDrawable.start();
                        // 通知图片大小变化
                        ResizeNotifier.getInstance().notifySizeChanged((String) getView().getTag(R.id.viewName), width, height);
                        if (getOnLoadedListener() != null) {
                            getOnLoadedListener().onLoaded();
                        }
                        result.release();
                    }
                });
            }
            // Set immediately, not in the callbacks. A missing or unknown scale_type falls through
            // to FIT_XY, the same as "full".
            if (TextUtils.equals(scaleType, SCALE_CROP)) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (TextUtils.equals(scaleType, SCALE_FIT_CENTER)) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else if (TextUtils.equals(scaleType, SCALE_FULL)) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }
    }

    @Override
    public int getVisibleCount() {
        // Returns 1 when a URL tag is present and 0 otherwise. DSPDataShowView adds this up to
        // decide whether it hides itself.
        return TextUtils.isEmpty((String) imageView.getTag(R.id.contentTag)) ? 0 : 1;
    }

    @Override
    public void onRecycle() {

    }
}
