/*
 * Plays audio requested from JavaScript, either a recorded file found through a local id or a
 * remote URL. process picks the source, and playAudio resumes or starts the shared AudioPlayer and
 * replies at once. Later completion or errors go to the JS function names carried in the request.
 * getErrorMessage turns a player error code into a localized message.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.jsbridge.R;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.hybrid.media.audio.AudioPlayer;
import com.quavivik.hybrid.model.UploadTaskData;
import com.quavivik.hybrid.request.KeyValueStore;

import java.io.File;

public class PlayAudioProcessor implements JsHandler {

    @Override
    public void process(final Context context, JsRequest request, final String callback, final JsCallback mJsCallback) {
        final UploadTaskData uploadTaskData = (UploadTaskData) request;
        String localId = uploadTaskData.getLocalId();
        String url = uploadTaskData.getUrl();
        // A local id wins only when KeyValueStore maps it to a non-empty path, as
        // RecordAudioProcessor stores it. Otherwise a non-empty url is streamed, and with neither
        // the callback gets status -1.
        if (!TextUtils.isEmpty(localId) && !TextUtils.isEmpty(KeyValueStore.getValue(localId))) {
            playAudio(context, uploadTaskData, callback, mJsCallback, KeyValueStore.getValue(localId), true);
        } else if (!TextUtils.isEmpty(url)) {
            playAudio(context, uploadTaskData, callback, mJsCallback, url, false);
        } else {
            JsBridge.callJSMethod(mJsCallback, callback, ResponseBuilder.create().withStatus(-1).withMessage("localid can not be found and url is empty").toJson2());
        }
    }

    private void playAudio(final Context context, final UploadTaskData uploadTaskData, final String callback, final JsCallback mJsCallback, String pathOrUrl, boolean isLocalFile) {
        // The prepared listener takes no action, so preparation is not reported to JavaScript.
        MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // do nothing
            }
        };

        // Completion goes to the request's complete function, not to callback, which has already
        // received its reply.
        MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                JsBridge.callJSMethod(mJsCallback, uploadTaskData.getComplete(), ResponseBuilder.create().withStatus(0).withMessage("success").toJson2());
            }
        };
        // Player errors go to the request's error function with status -1 and a message from
        // getErrorMessage.
        AudioPlayer.AudioPlayerCallback audioPlayerCallback = new AudioPlayer.AudioPlayerCallback() {
            @Override
            public void onError(int errorcode, int extra) {
                JsBridge.callJSMethod(mJsCallback, uploadTaskData.getError(), ResponseBuilder.create().withStatus(-1).withMessage(getErrorMessage(context, errorcode)).toJson2());
            }
        };

        // When isPlaying returns true for this source, resume is called rather than play, so no
        // new playback is started.
        if (AudioPlayer.getInstance(context).isPlaying(pathOrUrl)) {
            AudioPlayer.getInstance(context).resume();
        } else {
            if (isLocalFile) {
                AudioPlayer.getInstance(context).play(new File(pathOrUrl), onPreparedListener, onCompletionListener, audioPlayerCallback);
            } else {
                AudioPlayer.getInstance(context).play(pathOrUrl, onPreparedListener, onCompletionListener, audioPlayerCallback);
            }
        }

        // Success is sent as soon as playback is requested, before the player has prepared or
        // could report an error.
        JsBridge.callJSMethod(mJsCallback, callback, ResponseBuilder.create().withStatus(0).withMessage("success").toJson2());
    }

    /**
     * Codes 0 to 4 map to the io, malformed, stream, server-died and timeout strings, and any
     * other code maps to the unknown string; for example, 4 yields the timeout text. A null
     * context keeps the fixed English fallback.
     */
    private String getErrorMessage(Context context, int errorcode) {
        String errorMessage = "unknown error, play failed.";
        if (context != null) {

            switch (errorcode) {
                case 0:
                    errorMessage = context.getString(R.string.hybird_audio_play_error_io);
                    break;
                case 1:
                    errorMessage = context.getString(R.string.hybird_audio_play_error_malformed);
                    break;
                case 2:
                    errorMessage = context.getString(R.string.hybird_audio_play_error_stream);
                    break;
                case 3:
                    errorMessage = context.getString(R.string.hybird_audio_play_error_server_died);
                    break;
                case 4:
                    errorMessage = context.getString(R.string.hybird_audio_play_error_timeout);
                    break;
                default:
                    errorMessage = context.getString(R.string.hybird_audio_play_error_unknown);
                    break;
            }

        }
        return errorMessage;
    }

}
