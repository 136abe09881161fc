/*
 * Builds the cache location for the requested file name under the storage root and returns it to
 * the page as raw data with status 0. It only computes the path and does not create or check the
 * file.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;

import com.quavivik.common.storage.StorageUtils;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.hybrid.model.DownloadData;

/**
 * 获取下载缓存路径
 *
 */
public class CachePathHandler implements JsHandler {

    @Override
    public void process(Context context, JsRequest jsRequest, String callback, JsCallback jsCallback) {
        DownloadData downloadData = (DownloadData) jsRequest;
        String uri = downloadData.getUrl();
        // Example: a file name of a.mp3 gives the root path followed by /HJApp/.cache/a.mp3.
        String cachePath = StorageUtils.getRootPath() + "/HJApp/.cache/" + downloadData.getFileName();
        String result = ResponseBuilder.create().withStatus(0).withMessage("success").withRawData(cachePath).toJson2();
        JsBridge.callJSMethod(jsCallback, callback, result);
    }
}
