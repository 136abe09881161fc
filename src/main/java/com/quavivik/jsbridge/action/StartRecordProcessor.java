/*
 * Starts recording to a new .amr file in the app's audio directory and replies success right away.
 * The file name is the current time in milliseconds, so two starts within one millisecond would
 * reuse the same name.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;

import com.quavivik.common.storage.StorageUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.jsbridge.media.audio.AudioRecorder;

import java.io.File;

public class StartRecordProcessor implements JsHandler {

    @Override
    public void process(Context activity, JsRequest data, String callback, JsCallback mJsCallback) {
        String fileName = String.valueOf(System.currentTimeMillis());
        String recordFile = StorageUtils.getAudioDir(activity) + File.separator + (fileName + ".amr");
        LogUtils.debug("audioPath: " + recordFile);
        // RecordAudioProcessor later asks the recorder for its path through getRecordingPath.
        AudioRecorder.getInstance(activity).startRecording(recordFile);
        JsBridge.callJSMethod(mJsCallback,callback, ResponseBuilder.create().withStatus(0).withMessage("success").toJson2());

    }
}
