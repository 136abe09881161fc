/*
 * Gives the loading events empty bodies, including failure, so unlike its parent a failed load no
 * longer reaches onImageLoaded; subclasses still supply onLoadingComplete.
 */
package com.quavivik.image;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

public abstract class EmptyImageCallback extends ImageLoadingCallback {

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onImageLoaded(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
