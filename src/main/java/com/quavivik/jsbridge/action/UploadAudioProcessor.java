/*
 * Uploads a recorded audio file, named by a local id, to a URL from JavaScript. process resolves
 * the id to a file path through KeyValueStore and replies success at once. uploadFile hands the
 * path to FileUploader, and its callback reports the published URL or an error message to the
 * success or fail function names carried in the request.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;

import com.quavivik.common.util.LogUtils;
import com.quavivik.http.HJAPICallback;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.hybrid.model.PageLinkParams;
import com.quavivik.hybrid.model.UploadResult;
import com.quavivik.hybrid.request.FileUploader;
import com.quavivik.hybrid.request.KeyValueStore;
import com.quavivik.http.cache.AbsRequestData;

public class UploadAudioProcessor implements JsHandler {
    private static final String TAG = "FileUpload";

    @Override
    public void process(Context activity, JsRequest data, String callback, JsCallback mJsCallback) {
        PageLinkParams pageLinkParams = (PageLinkParams) data;
        String uri = pageLinkParams.getUri();
        if (uri != null) {
            // Only URIs with the audioid prefix made by RecordAudioProcessor are uploaded. A null
            // or other URI skips the upload and still gets the success reply.
            if (uri.startsWith("hjlocalresource://audioid")) {
                String audioPath = KeyValueStore.getValue(uri);
                uploadFile(pageLinkParams, audioPath, pageLinkParams.getUrl(), mJsCallback);
            }
        }

        // This reply comes before the upload finishes, so it says nothing about the upload's
        // outcome.
        JsBridge.callJSMethod(mJsCallback,callback, ResponseBuilder.create().withStatus(0).withMessage("success").toJson2());
    }


    private void uploadFile(final PageLinkParams pageLinkParams, String filePath, String url, final JsCallback mJsCallback) {
        FileUploader.upload(filePath, url, new HJAPICallback() {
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

            // A success response counts only when its data list has at least one entry, and the
            // first entry's publish URL goes out under the key url. A null result or an empty or
            // missing list falls through to the fail function.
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
                    JsBridge.callJSMethod(mJsCallback,pageLinkParams.getSuccessCallback(), result);
                } else {
                    // A null result leaves only the status argument, so 500 becomes "500".
                    // Otherwise status and message are joined with no separator, as 1 and "bad"
                    // give "1bad".
                    String msg;
                    if (uploadded == null) {
                        msg = "" + status;
                    } else {
                        msg = uploadded.getStatus() + uploadded.getMessage();
                    }
                    LogUtils.warn("upload fail" + msg);

                    result = ResponseBuilder.create().withStatus(-1).withMessage(msg)
                            .toJson2();
                    JsBridge.callJSMethod(mJsCallback,pageLinkParams.getFailCallback(), result);
                }
            }

            // Runs the base failure handling and builds the same message as the failure branch of
            // handleSuccess. It sends that message with status -1 to the fail function and returns
            // true.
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
                JsBridge.callJSMethod(mJsCallback,pageLinkParams.getFailCallback(), result);

                return true;
            }

        });
    }
}
