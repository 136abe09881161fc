/*
 * Pauses the shared AudioPlayer for this context and reports success to the JS callback without
 * checking whether anything was playing.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;

import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.hybrid.media.audio.AudioPlayer;

public class PauseAudioProcessor implements JsHandler {

    @Override
    public void process(Context activity, JsRequest data, String callback ,JsCallback mJsCallback) {
        AudioPlayer.getInstance(activity).pause();
        JsBridge.callJSMethod(mJsCallback,callback, ResponseBuilder.create().withStatus(0).withMessage("success").toJson2());
    }
}
