/*
 * Stops the shared recorder, acknowledges success to the page, then deletes the file the amplitude
 * poll recorded into. Once recording has stopped, the poll loop stops rescheduling itself.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;

import com.quavivik.common.util.FileUtils;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.jsbridge.helper.audio.AudioRecorder;

/**
 * 录音监听关闭处理
 *
 */
public class AmplitudeStopHandler implements JsHandler {

    @Override
    public void process(Context context, JsRequest jsRequest, String callback, JsCallback jsCallback) {
        AudioRecorder.getInstance(context).stop();
        String result = ResponseBuilder.create().withStatus(0).withMessage("success").toJson2();
        JsBridge.callJSMethod(jsCallback, callback, result);
        FileUtils.deleteFile(AmplitudePollHandler.VOLUME_FILE_PATH);
    }
}
