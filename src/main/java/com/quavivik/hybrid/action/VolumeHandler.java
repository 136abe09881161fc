/*
 * Reports the current and maximum volume of the music stream to the page as data fields volume and
 * max, with status 0 and message success.
 */
package com.quavivik.hybrid.action;

import android.content.Context;
import android.media.AudioManager;

import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.jsbridge.action.JsHandler;

/**
 * 获取媒体音量: data {volume, max}
 */
public class VolumeHandler implements JsHandler {
    @Override
    public void process(Context context, JsRequest jsRequest, String callback, JsCallback jsCallback) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Both values are volume steps of the stream, not percentages. For example, volume 7 with
        // max 15 is about half volume.
        String result = ResponseBuilder.create().withStatus(0).withMessage("success")
                .putData("volume", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
                .putData("max", audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
                .toJson2();
        JsBridge.callJSMethod(jsCallback, callback, result);
    }
}
