/*
 * Uploads a picked image, named by a local id, to a URL from JavaScript, compressing it first.
 * process resolves the id through KeyValueStore and replies success at once. uploadImage runs a
 * BackgroundTask whose onDoInBackground compresses the image and whose onPostExecuteForeground
 * uploads the result through FileUploader. The upload callback reports the first published URL to
 * the request's success function, or a status-and-message text to its fail function.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.task.BackgroundTask;
import com.quavivik.common.task.TaskExecutor;
import com.quavivik.common.util.LogUtils;
import com.quavivik.http.HJAPICallback;
import com.quavivik.imageselector.util.ImageCompressor;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.hybrid.model.PageLinkPayload;
import com.quavivik.hybrid.model.UploadResult;
import com.quavivik.hybrid.request.FileUploader;
import com.quavivik.hybrid.request.KeyValueStore;
import com.quavivik.http.cache.AbsRequestData;

public class UploadImageProcessor implements JsHandler {
    @Override
    public void process(Context activity, JsRequest data, String callback, JsCallback mJsCallback) {
        PageLinkPayload params = (PageLinkPayload) data;
        String uri = params.getUri();
        if (uri != null) {
            // Only the imageid prefix is handled. A null or other URI uploads nothing but still
            // receives the success reply below.
            if (uri.startsWith("hjlocalresource://imageid")) {
                String imagePath = KeyValueStore.getValue(uri);
                uploadImage(params, imagePath, params.getUrl(), mJsCallback);
            }
        }

        // This reply is sent right after the task is handed to TaskExecutor, so it does not
        // reflect whether the upload succeeds.
        JsBridge.callJSMethod(mJsCallback,callback, ResponseBuilder.create().withStatus(0).withMessage("success").toJson2());
    }

    private void uploadImage(final PageLinkPayload payload, final String imagePath, final String url, final JsCallback mJsCallback) {
        TaskExecutor.execute(new BackgroundTask(imagePath) {
            // The parameter is ignored: the imagePath captured by uploadImage is always what gets
            // compressed.
            protected String compress(String image) {
                return ImageCompressor.compress(imagePath);
            }

            protected void upload(String filePath) {
                // An empty or null result from compress falls back to the original imagePath.
                final String path = TextUtils.isEmpty(filePath) ? imagePath : filePath;
                FileUploader.upload(path, url, new HJAPICallback() {

                    @Override
                    public boolean onRequestFail(AbsRequestData obj, int status) {
                        UploadResult uploadded = (UploadResult) obj;
                        return handleFail(uploadded, status);
                    }

                    @Override
                    public void onRequestSuccess(AbsRequestData obj, int status) {
                        UploadResult uploadded = (UploadResult) obj;
                        handleSuccess(uploadded, status);
                    }

                    // Only a non-empty data list counts as success, and its first entry's publish
                    // URL is sent under url. A null result or an empty list goes to the fail
                    // function with status -1.
                    public void handleSuccess(UploadResult uploadded, int status) {
                        super.onRequestSuccess(uploadded, status);
                        boolean success = uploadded != null &&
                                uploadded.getData() != null &&
                                uploadded.getData().size() > 0;
                        String result;
                        if (success) {
                            LogUtils.warn("upload success" + uploadded);
                            result = ResponseBuilder.create()
                                    .putData("url", uploadded.getData().get(0).getPublishUrl())
                                    .toJson2();
                            JsBridge.callJSMethod(mJsCallback,payload.getSuccessCallback(), result);
                        } else {
                            // The message is the status argument alone when the result is null, as
                            // in "404". Otherwise it is the result's status and message joined
                            // without a separator.
                            String msg;
                            if (uploadded == null) {
                                msg = "" + status;
                            } else {
                                msg = uploadded.getStatus() + uploadded.getMessage();
                            }
                            LogUtils.warn("upload fail" + msg);

                            result = ResponseBuilder.create().withStatus(-1).withMessage(msg)
                                    .toJson2();
                            JsBridge.callJSMethod(mJsCallback,payload.getFailCallback(), result);

                        }
                    }

                    // Calls the base handler first, then always reports status -1 to the fail
                    // function and returns true.
                    public boolean handleFail(UploadResult uploadded, int status) {
                        super.onRequestFail(uploadded, status);
                        String msg;
                        if (uploadded == null) {
                            msg = "" + status;
                        } else {
                            msg = uploadded.getStatus() + uploadded.getMessage();
                        }
                        LogUtils.warn("upload fail" + msg);

                        String result = ResponseBuilder.create().withStatus(-1).withMessage(msg)
                                .toJson2();
                        JsBridge.callJSMethod(mJsCallback,payload.getFailCallback(), result);

                        return true;
                    }
                });
            }

            // Compression happens in onDoInBackground and the upload in onPostExecuteForeground,
            // each casting the task's Object to a String path.
            @Override
            protected Object onDoInBackground(Object o) {
                return compress((String) o);
            }

            @Override
            protected void onPostExecuteForeground(Object o) {
                upload((String) o);
            }
        });
    }
}
