/*
 * Opens a zoomable viewer for image URLs sent from JavaScript: each URL becomes a ZoomImage, the
 * viewer starts at the current URL's index, and success is reported at once.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.imageselector.zoom.ZoomImage;
import com.quavivik.imageselector.zoom.ZoomImageActivity;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.hybrid.model.PreviewImageData;

import java.util.ArrayList;

public class ImagePreviewProcessor implements JsHandler {

	@Override
	public void process(Context activity, JsRequest data, String callback, JsCallback mJsCallback) {
		PreviewImageData imageData = (PreviewImageData) data;
		ArrayList<ZoomImage> zoomedImages = new ArrayList<>();
		int position = 0;
		String currentUrl = imageData.getCurrent();
		ArrayList<String> urls = imageData.getUrls();

		// The loop calls urls.size(), so getUrls must return a list. The last URL equal to current
		// sets position, and no match leaves it at 0; urls [a, b, c] with current b gives position
		// 1.
		for (int i = 0; i < urls.size(); i++) {
			String url = urls.get(i);
			if (TextUtils.equals(url, currentUrl)) {
				position = i;
			}
			ZoomImage zoomedImage = new ZoomImage();
			zoomedImage.setUrl(url);
			zoomedImages.add(zoomedImage);
		}
		ZoomImageActivity.start(activity, zoomedImages, position);
		JsBridge.callJSMethod(mJsCallback,callback, ResponseBuilder.create().withStatus(0).withMessage("success").toJson2());
	}
}
