/*
 * Uploads one local file as a multipart POST to host plus path with the page's headers, then
 * relays the server's reply to the page's success or failure callback. The file must exist before
 * any request is built; if it does not, failure receives the plain text "file is empty." rather
 * than JSON. The upload runs through an asynchronous callback, so process returns before either
 * result is reported. The inner callbacks use the request and context captured as finals.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;

import com.quavivik.framework.app.AppContext;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.hybrid.model.UploadRequest;
import com.quavivik.jsbridge.R;
import com.quavivik.restvolley.upload.RestVolleyUpload;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.PostRequest;

import java.io.File;
import java.util.Map;

/**
 * 文件上传处理类
 *
 */
public class FileUploadHandler implements JsHandler {

    /**
     * Multipart field name under which the file is sent.
     */
    public static final String FILE_KEY = "file";


    @Override
    public void process(final Context context, JsRequest jsRequest, final String methodName, final JsCallback jsCallback) {
        final UploadRequest uploadRequest = (UploadRequest) jsRequest;
        // A null request ends the call with no callback at all.
        if (uploadRequest == null) {
            return;
        }
        File uploadFile = new File(uploadRequest.getFile());
        if (uploadFile.exists()) {
            // Host and path are joined exactly as given, so the slash between them has to come
            // from one of the two; the file is added under FILE_KEY before paramsToMultipartEntity
            // builds the body from the params.
            PostRequest postRequest =
                    (PostRequest) ((PostRequest) new RestVolleyUpload(AppContext.getInstance().getContext())
                            .url(uploadRequest.getHost() + uploadRequest.getPath()))
                            .addHeaders(uploadRequest.getHeaders())
                            .addParams(FILE_KEY, uploadFile)
                            .paramsToMultipartEntity();

            // The reply is requested as String, which is why r is cast to String below.
            postRequest.execute(String.class, new RestVolleyCallback() {
                @Override
                public void onSuccess(int code, Object r, Map headers, boolean cached, long requestTime, String originalData) {
                    handleSuccess(code, (String) r, headers, cached, requestTime, originalData);
                }

                @Override
                public void onFail(int code, Object r, Map headers, boolean cached, long requestTime, String originalData) {
                    handleFail(code, (String) r, headers, cached, requestTime, originalData);
                }

                public void handleSuccess(int code, String data, Map<String, String> headers, boolean fromCache, long requestTime, String originalData) {
                    // String.valueOf turns a null body into the text "null" instead of throwing.
                    JsBridge.callJSMethod(jsCallback, uploadRequest.getSuccess(), String.valueOf(data));
                }

                public void handleFail(int code, String data, Map<String, String> headers, boolean fromCache, long requestTime, String originalData) {
                    // A failure that has a body forwards it unchanged; without a body the page
                    // gets status -1 and the localized request_failed message.
                    if (data != null) {
                        JsBridge.callJSMethod(jsCallback, uploadRequest.getFailure(), String.valueOf(data));
                    } else {
                        JsBridge.callJSMethod(jsCallback, uploadRequest.getFailure(), ResponseBuilder.create().withStatus(-1).withMessage(context.getString(R.string.request_failed)).toJson2());
                    }
                }
            });
        } else {
            JsBridge.callJSMethod(jsCallback, uploadRequest.getFailure(), "file is empty.");
        }
    }
}
