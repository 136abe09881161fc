/*
 * Plays audio named by a JavaScript call. It reads the file from the offline resource folder in
 * app storage when the file is there, and otherwise from the same relative path in the bundled
 * assets. The resource is looked up by session token, and its name and version form both paths.
 * One MediaPlayer lives in a field, and each new call or completion tears it down through
 * player_end. Any IOException releases the player and calls the JS function named in the request's
 * error field.
 */
package com.quavivik.syllabary.html5;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.quavivik.browser.SystemJsEvent;
import com.quavivik.common.util.JsonUtils;
import com.quavivik.common.util.Logger;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.resource.OfflineResourceManager;
import com.quavivik.update.model.ConfigRequest;
import com.quavivik.syllabary.R;
import com.quavivik.syllabary.html5.jsmodel.JsAudioModel;
import com.quavivik.syllabary.session.SessionHolder;

import java.io.File;
import java.io.IOException;

public class H5JSEvent extends SystemJsEvent {
    private static final String TAG = "H5JSEvent";

    private Context mContext;

    public H5JSEvent(Context context) {
        this.mContext = context;
    }

    private MediaPlayer mediaPlayer = null;

    @Override
    @JavascriptInterface
    public void file_startPlay(String jsonParams, final String callId) {
        JsAudioModel audioModel = JsonUtils.getGson().fromJson(jsonParams, JsAudioModel.class);
        try {
            ConfigRequest mConfigRequest = OfflineResourceManager.getInstance().findResource(SessionHolder.getInstance().getToken());
            // Example: resource name "book", version "3" and url "/a.mp3" give
            // <filesDir>/doraemon/hybrid/book/3/3/a.mp3. No separator is added before the url, so
            // "a.mp3" would instead give .../book/3/3a.mp3.
            String filePath = mContext.getFilesDir() + "/doraemon/hybrid/" + mConfigRequest.getResourceName() + "/" + mConfigRequest.getVersion() +"/" + mConfigRequest.getVersion() + audioModel.url;
            File baseDir = new File(mContext.getFilesDir() + "/doraemon/hybrid/" + mConfigRequest.getResourceName() + "/" + mConfigRequest.getVersion());
            File file = new File(filePath);
            // Rejects any url whose canonical path falls outside the version folder, such as one
            // with "../" segments. The IOException goes to the catch below and is reported as a
            // play error.
            if (!isInsideDir(baseDir, file)) {
                throw new IOException("audio path outside resource folder: " + audioModel.url);
            }
            // Stops and frees the previous player before the field is replaced, so an earlier clip
            // cannot keep playing untracked.
            player_end();
            mediaPlayer = new MediaPlayer();
            if (file.exists()) {
                mediaPlayer.setDataSource(mContext,
                        Uri.parse(filePath));
            } else {
                // fall back to the copy bundled in the assets
                filePath = "doraemon/hybrid/" +mConfigRequest.getResourceName() + "/" + mConfigRequest.getVersion() + "/" + mConfigRequest.getVersion()+ audioModel.url;
                AssetFileDescriptor fileDescriptor = mContext.getAssets().openFd(
                        filePath);
                try {
                    mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                            fileDescriptor.getStartOffset(),
                            fileDescriptor.getLength());
                } finally {
                    // The descriptor is closed whether setDataSource succeeded or threw.
                    fileDescriptor.close();
                }
            }
            mediaPlayer.prepare();
            mediaPlayer.start();


            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player_end();
                }
            });
            Logger.info(TAG, "playing,filePath=" + filePath);
        } catch (IOException e) {
            e.printStackTrace();
            // stop() is not allowed before prepare has succeeded, so the player is only released
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            callJSMethod(audioModel.error, ResponseBuilder.create().withStatus(-1).withMessage(mContext.getString(R.string.hybird_audio_play_error_io)).toJson2());
        }
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        // The trailing separator stops a sibling folder with a longer name from matching: for dir
        // /x/3, the file /x/3b/a.mp3 starts with /x/3 but not with /x/3/.
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    private void player_end() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
