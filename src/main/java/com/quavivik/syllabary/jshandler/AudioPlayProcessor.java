/*
 * Finds the audio file for the offline bundle linked to the session token and plays it. The page
 * is told the result through the complete or error function names carried in the request, not
 * through callbackId. The static player is released before each new play, when playback completes
 * and when an IO error occurs.
 */
package com.quavivik.syllabary.jshandler;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;

import com.quavivik.common.util.LogUtils;
import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.hybrid.model.UploadTaskData;
import com.quavivik.jsbridge.action.JsHandler;
import com.quavivik.resource.OfflineResourceManager;
import com.quavivik.syllabary.R;
import com.quavivik.update.model.ConfigRequest;
import com.quavivik.syllabary.session.SessionHolder;

import java.io.File;
import java.io.IOException;

/**
 * Plays an offline hybrid audio file and tells the page when it ends. The bridge makes a new
 * instance for each request, so all instances share at most one player.
 */
public class AudioPlayProcessor implements JsHandler {

    /**
     * This is static, so a new request can stop the sound that an earlier instance started.
     */
    private static MediaPlayer mediaPlayer = null;

    @Override
    public <D extends JsRequest> void process(Context context, D request, String callbackId, JsCallback callBack) {
        // The cast requires the bridge to route this action with an UploadTaskData request.
        UploadTaskData taskData = (UploadTaskData) request;
        playAudio(context, callbackId, callBack, taskData);
    }

    private void playAudio(final Context context, String callbackId, final JsCallback jsCallback, final UploadTaskData taskData) {
        try {
            ConfigRequest configRequest = OfflineResourceManager.getInstance().findResource(SessionHolder.getInstance().getToken());
            // For resource "lesson", version "3" and url "/a.mp3", the prefix is
            // files/doraemon/hybrid/lesson/3/ and the full path is .../lesson/3/3/a.mp3, with the
            // version appearing twice.
            String prefix = context.getFilesDir() + "/doraemon/hybrid/" + configRequest.getResourceName() + "/" + configRequest.getVersion() + "/";
            String filePath = prefix + configRequest.getVersion() + taskData.getUrl();
            // The old player is released before a new one is created, so at most one player exists
            // and a new request cuts off any sound still playing.
            releasePlayer();
            mediaPlayer = new MediaPlayer();

            if (new File(filePath).exists()) {
                mediaPlayer.setDataSource(context, Uri.parse(filePath));
            } else { // 本地文件不存在时从asset目录读取
                // The asset fallback uses the same relative layout without the files directory.
                // openFd throws IOException if the asset is missing or stored compressed.
                filePath = "doraemon/hybrid/" + configRequest.getResourceName() + "/" + configRequest.getVersion() + "/" + configRequest.getVersion() + taskData.getUrl();
                AssetFileDescriptor descriptor = context.getAssets().openFd(filePath);
                try {
                    mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                } finally {
                    // Closing the descriptor after setDataSource returns is allowed, because the
                    // player keeps its own reference to the data.
                    descriptor.close();
                }
            }
            // prepare() runs synchronously and blocks the calling thread. A failure here throws
            // IOException into the catch below.
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer player) {
                    // The player is released before the page is notified, so a play started from
                    // the JS callback finds no stale player.
                    releasePlayer();
                    //播放完成回调
                    String respString = ResponseBuilder.create().withStatus(0).withMessage("Play Complete").toJson2();
                    JsBridge.callJSMethod(jsCallback, taskData.getComplete(), respString);
                }
            });

            LogUtils.info("ServiceFilStartPlayerDataProcess", "playing,filePath=" + filePath);
        } catch (IOException e) {
            e.printStackTrace();
            // stop() is not allowed before prepare has succeeded, so the player is only released
            mediaPlayer.release();
            mediaPlayer = null;
            // The page's error function receives status -1 and the localized IO error text.
            JsBridge.callJSMethod(jsCallback, taskData.getError(), ResponseBuilder.create().withStatus(-1).withMessage(context.getString(R.string.hybird_audio_play_error_io)).toJson2());
        }
    }

    /**
     * The player is stopped, then reset, then released, and the field is cleared so the null check
     * stays correct the next time this runs.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
