/*
 * Wraps the library's ImageLoader singleton: init configures it, then the display and load methods
 * forward to it. displayImage and displayResource record the URI shown in an ImageView as a view
 * tag under ResourceIds.ViewIds.tagKeyId; shouldReload and isViewBound compare against that tag,
 * and a failed load clears it. The rest clear caches, build scheme-prefixed URIs and reach the
 * disk cache.
 */
package com.quavivik.image;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quavivik.image.display.ImageTagKey;
import com.quavivik.image.util.DensityUtils;
import com.quavivik.image.util.ResourceUris;

import java.io.File;

public class ImageLoaderUtils {

    private static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    /**
     * Must run before the display, load and cache methods, which all use the singleton configured
     * here. Thread priority is NORM_PRIORITY - 2, that is 5 - 2 = 3; the memory cache gets 13
     * percent of available memory, and the disk cache holds at most 209715200 bytes (200 * 1024 *
     * 1024) and 300 files named by the MD5 of the URI.
     */
    public static void init(Context context) {
        DisplayImageOptions options = DisplayOptionsFactory.defaultOptions().build();
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().memoryCacheSizePercentage(13)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(209715200)
                .diskCacheFileCount(300)
                .diskCacheExtraOptions(DensityUtils.getScreenSize(context).x, DensityUtils.getScreenSize(context).y, null)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .defaultDisplayImageOptions(options);
        getImageLoader().init(configBuilder.build());
    }

    public static void clearMemoryCache() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    public static void clearDiskCache() {
        ImageLoader.getInstance().clearDiskCache();
    }

    public static void displayImage(String imageUri, ImageView imageView) {
        displayImage(imageUri, imageView, optionsFor(ImageType.DEFAULT));
    }

    public static void displayImage(String imageUri, ImageView imageView, ImageType type) {
        displayImage(imageUri, imageView, optionsFor(type));
    }

    /**
     * With null options no library options are passed, so the defaults set in init apply.
     */
    public static void displayImage(String imageUri, ImageView imageView, DisplayOptions options) {
        DisplayImageOptions imageOptions = null;
        if (options != null) {
            if (options.getDisplayer() == null) {
                // This writes into the caller's DisplayOptions, so the displayer stays on that
                // object for later calls.
                options.setDisplayer(new ImageTagKey(imageUri));
            }
            imageOptions = options.build();
        }
        // Tagging before loading lets shouldReload and isViewBound see the new URI at once; the
        // listener below removes the tag if the load fails, so a later shouldReload returns true.
        bindTag(imageUri, imageView);

        ImageLoader.getInstance().displayImage(imageUri, imageView, imageOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                clearViewTag(view);
            }
        });
    }

    public static void displayResource(int resId, ImageView imageView) {
        // Skips the view when its tag already holds this resource's URI, so repeated calls with
        // the same resId leave it as is; otherwise it tags the view and sets the resource
        // directly, without the library.
        if (shouldReload(ResourceUris.toUri(resId), imageView)) {
            bindTag(ResourceUris.toUri(resId), imageView);
            imageView.setImageResource(resId);
        }
    }

    public static void loadImage(String imageUri, ImageLoadingCallback listener) {
        getImageLoader().loadImage(imageUri, listener);
    }

    public static void loadImage(String imageUri, DisplayOptions options, ImageLoadingCallback listener) {
        // The cast picks the overload taking an ImageSize and passes no target size; options must
        // not be null because build is called on it.
        getImageLoader().loadImage(imageUri, (ImageSize) null, options.build(), listener);
    }

    public static void loadImage(String imageUri, ScaledImageSize imageSize, DisplayOptions options, ImageLoadingCallback listener) {
        getImageLoader().loadImage(imageUri, imageSize, options.build(), listener);
    }

    /**
     * Each listed type builds a fresh options object, so the value set before the switch is always
     * replaced; a null type throws NullPointerException at the switch.
     */
    private static DisplayOptions optionsFor(ImageType type) {
        DisplayOptions optionsBuilder = DisplayOptionsFactory.defaultOptions();
        switch (type) {
            case DEFAULT:
                optionsBuilder = DisplayOptionsFactory.defaultOptions();
                break;
            case AVATAR:
                optionsBuilder = DisplayOptionsFactory.avatarOptions();
                break;
            case BIG:
                optionsBuilder = DisplayOptionsFactory.bigOptions();
                break;
        }
        return optionsBuilder;
    }

    /**
     * True only when the view's tag is a non-empty String equal to imageUri; a null view, a
     * missing tag or a non-String tag give false.
     */
    public static boolean isViewBound(String imageUri, View imageView) {
        if (imageView == null) {
            return false;
        }
        Object tag = imageView.getTag(ResourceIds.ViewIds.tagKeyId);
        if (tag != null) {
            if (tag instanceof String) {
                String current = String.valueOf(tag);
                return !TextUtils.isEmpty(current) && current.equals(imageUri);
            }
        }
        return false;
    }

    /**
     * Returns the opposite of isViewBound except for a null view, which gives false so no work is
     * attempted on it. Example: tag "a.png" with imageUri "a.png" gives false, while a missing,
     * empty or different tag gives true.
     */
    public static boolean shouldReload(String imageUri, View imageView) {
        if (imageView == null) {
            return false;
        }
        Object tag = imageView.getTag(ResourceIds.ViewIds.tagKeyId);
        if (tag != null) {
            if (tag instanceof String) {
                String current = String.valueOf(tag);
                return TextUtils.isEmpty(current) || !current.equals(imageUri);
            }
        } else {
            return true;
        }
        return true;
    }

    public static void bindTag(String imageUri, View imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setTag(ResourceIds.ViewIds.tagKeyId, imageUri);
    }

    public static void clearViewTag(View imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setTag(ResourceIds.ViewIds.tagKeyId, null);
    }

    public static String buildUri(String uri, UriScheme scheme) {
        switch (scheme) {
            case DRAWABLE:
                uri = "drawable://" + uri;
                break;
            case ASSETS:
                uri = "assets://" + uri;
                break;
            case PROVIDER:
                uri = "content://" + uri;
                break;
            case FILE:
                uri = "file://" + uri;
                break;
        }
        return uri;
    }

    public static File getDiskCacheFile(String imageUri) {
        return getFileCache().get(imageUri);
    }

    public static File getDiskCacheDir() {
        return getFileCache().getDirectory();
    }

    public static void clearUnusedFiles() {
        getFileCache().clear();
    }

    private static DiskCache getFileCache() {
        ImageLoader imageLoader = getImageLoader();
        return imageLoader.getDiskCache();
    }

    public static enum UriScheme {
        DRAWABLE, ASSETS, PROVIDER, FILE
    }

    public static enum ImageType {
        DEFAULT, AVATAR, BIG
    }
}
