/*
 * Finishes an audio recording request. It saves the request's success, fail and cancel function
 * names in JsBridge2's shared common params, replies success at once, then takes the recorder's
 * current path. A non-empty path is registered under a local id that the play and upload
 * processors can resolve; an empty path calls the fail function.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.common.util.hash.HashUtils;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsBridge2;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.jsbridge.media.audio.AudioRecorder;
import com.quavivik.hybrid.model.ResultCallback;
import com.quavivik.hybrid.request.KeyValueStore;

public class RecordAudioProcessor implements JsHandler {

    @Override
    public void process(Context activity, JsRequest data, String callback, JsCallback mJsCallback) {
        ResultCallback resultCallback = (ResultCallback) data;

        //存储回调
        JsBridge2.getInstance().getCommonParams().put(RecordAudioProcessor.class.getSimpleName() + "_success_callback", resultCallback.getSuccess());
        JsBridge2.getInstance().getCommonParams().put(RecordAudioProcessor.class.getSimpleName() + "_fail_callback", resultCallback.getFail());
        JsBridge2.getInstance().getCommonParams().put(RecordAudioProcessor.class.getSimpleName() + "_cancel_callback", resultCallback.getCancel());

        String audioPath = AudioRecorder.getInstance(activity).getRecordingPath();
        JsBridge.callJSMethod(mJsCallback,callback, ResponseBuilder.create().withStatus(0).withMessage("success").toJson2());
        if (!TextUtils.isEmpty(audioPath)) {
            // The id is the fixed audioid prefix plus a hash of the path, so the same path always
            // yields the same id. UploadAudioProcessor checks for exactly this prefix.
            String localId = "hjlocalresource://audioid" + HashUtils.hash(audioPath);
            KeyValueStore.putValue(localId, audioPath);
            String result = ResponseBuilder.create().putData("localIds", localId).toJson2();
            JsBridge.callJSMethod(mJsCallback,(String) JsBridge2.getInstance().getCommonParams().get(RecordAudioProcessor.class.getSimpleName() + "_success_callback"), result);
        } else {
            // The failure reply is the bare text "audio path is empty", not JSON built by
            // ResponseBuilder.
            JsBridge.callJSMethod(mJsCallback,(String) JsBridge2.getInstance().getCommonParams().get(RecordAudioProcessor.class.getSimpleName() + "_fail_callback"), "audio path is empty");
        }

    }

}
