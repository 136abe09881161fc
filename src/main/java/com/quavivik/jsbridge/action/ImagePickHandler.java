/*
 * Opens the image chooser with the page's maximum count and reports chosen images back as local
 * ids rather than file paths. Each id is built from a hash of the path and stored in KeyValueStore
 * with that path, so later calls can resolve it. Success goes to the page as soon as the chooser
 * opens, before anything is picked. The actual outcome arrives later through the request's
 * success, cancel or fail callback. The callback is set on the shared selector, so a later call
 * replaces it.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;

import com.quavivik.common.util.ClipboardHelper;
import com.quavivik.common.util.crypto.HashUtils;
import com.quavivik.imageselector.ImageSelector;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.hybrid.request.KeyValueStore;
import com.quavivik.hybrid.model.PickCountData;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择处理类
 *
 */
public class ImagePickHandler implements JsHandler {

    @Override
    public void process(final Context context, JsRequest jsRequest, String callback, final JsCallback jsCallback) {
        final PickCountData pickCountData = (PickCountData) jsRequest;
        String response = ResponseBuilder.create().withStatus(0).withMessage("success").toJson2();
        // This acknowledgement only means the chooser was opened; it does not report a result.
        JsBridge.callJSMethod(jsCallback, callback, response);
        ImageSelector.getInstance().showChooser(context, null, pickCountData.getCount());
        ImageSelector.getInstance().setCallback(new ImageSelector.Callback() {

            @Override
            public void onImagesChosen(ArrayList<String> list) {
                String result;
                // A null or empty list counts as a cancel, and the cancel callback receives an
                // empty string.
                if (list != null && list.size() > 0) {
                    List<String> pathList = new ArrayList<String>();
                    for(int i = 0; i < list.size(); i++) {
                        String path = list.get(i);
                        // The same path always gives the same key, so picking an image twice
                        // overwrites one store entry instead of adding a second.
                        String key = "hjlocalresource://imageid" + HashUtils.digest(path);
                        KeyValueStore.putValue(key, path);
                        pathList.add(key);
                    }
                    // The response holds only the localIds list; no status or message is set here.
                    result = ResponseBuilder.create().putData("localIds", pathList).toJson2();
                    JsBridge.callJSMethod(jsCallback, pickCountData.getSuccess(), result);
                } else {
                    JsBridge.callJSMethod(jsCallback, pickCountData.getCancel(), "");
                }
            }

            @Override
            public void onSingleImageChosen(String path) {
                // A single pick copies its path to the clipboard and sends it under "message" to
                // the fail callback, not the success one.
                ClipboardHelper.copy(context, path);
                String result = ResponseBuilder.create().putData("message", path).toJson2();
                JsBridge.callJSMethod(jsCallback, pickCountData.getFail(), result);
            }
        });
    }

}
