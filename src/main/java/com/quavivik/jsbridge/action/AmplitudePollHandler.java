/*
 * Starts audio recording into a fixed file, then samples the recorder's amplitude on the main
 * thread at the interval the page asked for and pushes each sample to the page's change callback.
 * process stores the request, context and callback in fields that pollTask reads at each tick, so
 * a later call changes where a running poll reports. The poll reschedules itself only while the
 * recorder says it is recording. AmplitudeStopHandler stops that recorder and deletes the same
 * file, which ends the loop at its next tick.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.jsbridge.helper.audio.AudioRecorder;
import com.quavivik.hybrid.model.SensorWatchData;

/**
 * 录音监听处理
 *
 */
public class AmplitudePollHandler implements JsHandler {

    public static final String AMPLITUDE_KEY = "amplitude";
    /**
     * Recording target shared with AmplitudeStopHandler, which deletes this file after stopping
     * the recorder.
     */
    public static String VOLUME_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HJApp/temp/audio/volume.amr";
    private SensorWatchData recordRequest;
    private Context context;
    private String action;
    private JsCallback callback;
    /**
     * Static and bound to the main looper, so every instance shares one queue and pollTask always
     * runs on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void process(Context context, JsRequest jsRequest, String callback, JsCallback jsCallback) {
        recordRequest = (SensorWatchData) jsRequest;
        this.context = context;
        this.action = callback;
        this.callback = jsCallback;
        AudioRecorder.getInstance(context).start(VOLUME_FILE_PATH);
        // Clears any poll still queued on the shared handler, from this instance or another, so
        // only one sampling loop runs at a time.
        handler.removeCallbacksAndMessages(null);
        // The frequency is the delay in milliseconds; a value of 200 gives a sample about every
        // 200 ms for as long as recording lasts.
        handler.postDelayed(pollTask, recordRequest.getFrequency());
        // Success is sent at once, before the first sample arrives.
        String result = ResponseBuilder.create().withStatus(0).withMessage("success").toJson2();
        JsBridge.callJSMethod(this.callback, this.action, result);
    }

    Runnable pollTask = new Runnable() {

        @Override
        public void run() {
            double amplitude = AudioRecorder.getInstance(context).getAmplitude();
            String response = "";
            try {
                response = ResponseBuilder.create().putData(AMPLITUDE_KEY, amplitude).toJson2();
                JsBridge.callJSMethod(callback, recordRequest.getOnChange(), response, true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                response = ResponseBuilder.create().withStatus(-1).withMessage(e.getMessage()).toJson2();
                JsBridge.callJSMethod(callback, recordRequest.getFail(), response);
            }

            // The loop ends on the first tick after the recorder stops; the sample taken on that
            // tick is still sent.
            if (AudioRecorder.getInstance(context).isRecording()) {
                handler.postDelayed(pollTask,recordRequest.getFrequency());
            } else {
                handler.removeCallbacks(pollTask);
            }
        }
    };
}
