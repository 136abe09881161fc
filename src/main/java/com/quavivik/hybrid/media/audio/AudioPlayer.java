/*
 * Plays one audio source at a time through a single shared MediaPlayer. Each play call releases
 * the previous player, loads the new source asynchronously and starts it once prepared. Errors
 * while loading or playing release the player and reach the caller's callback as one of the ERROR_
 * codes. The source and prepared fields describe the current player, so isPlaying can match a
 * paused source and resume starts only a prepared player.
 */
package com.quavivik.hybrid.media.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.File;

/**
 * 单例音频播放，同一时间只播放一个音源
 */
public class AudioPlayer {
    public static final int ERROR_IO = 0;
    public static final int ERROR_MALFORMED = 1;
    public static final int ERROR_STREAM = 2;
    public static final int ERROR_SERVER_DIED = 3;
    public static final int ERROR_TIMEOUT = 4;
    public static final int ERROR_UNKNOWN = 5;
    private static AudioPlayer instance;
    private MediaPlayer player;
    private String source;
    private boolean prepared;

    private AudioPlayer() {
    }

    /**
     * The context argument is unused. The instance is created lazily once and shared by every
     * caller.
     */
    public static synchronized AudioPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void play(File file, MediaPlayer.OnPreparedListener onPreparedListener,
                     MediaPlayer.OnCompletionListener onCompletionListener, AudioPlayerCallback callback) {
        play(file.getAbsolutePath(), onPreparedListener, onCompletionListener, callback);
    }

    public void play(String src, final MediaPlayer.OnPreparedListener onPreparedListener,
                     MediaPlayer.OnCompletionListener onCompletionListener, final AudioPlayerCallback callback) {
        // Releasing first stops the old source, so at most one player exists at a time.
        release();
        source = src;
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // prepared is set before start so that resume works from here on. The caller's
                // listener runs after playback has begun and must be non-null.
                prepared = true;
                mp.start();
                onPreparedListener.onPrepared(mp);
            }
        });
        // May be null, in which case completion is simply not reported.
        player.setOnCompletionListener(onCompletionListener);
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                release();
                callback.onError(toErrorCode(what, extra), extra);
                return true;
            }
        });
        try {
            // A bad path or a bad player state throws here, which is reported as ERROR_IO with
            // extra 0.
            player.setDataSource(src);
            // prepareAsync returns at once, and onPrepared or onError follows later.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            release();
            callback.onError(ERROR_IO, 0);
        }
    }

    /**
     * A dead media server takes priority over extra. Otherwise extra decides: for example, what
     * MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_TIMED_OUT gives ERROR_TIMEOUT, and any extra not
     * listed gives ERROR_UNKNOWN.
     */
    private static int toErrorCode(int what, int extra) {
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            return ERROR_SERVER_DIED;
        }
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                return ERROR_IO;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                return ERROR_MALFORMED;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                return ERROR_STREAM;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                return ERROR_TIMEOUT;
            default:
                return ERROR_UNKNOWN;
        }
    }

    /**
     * 当前音源（播放中或已暂停）是否为 src
     */
    public boolean isPlaying(String src) {
        // Also true while the source is still preparing, since only player and source are checked.
        return player != null && TextUtils.equals(source, src);
    }

    public void pause() {
        // Only a player that is actually playing is paused. A call made while still preparing is
        // skipped, so onPrepared still starts playback.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        // prepared prevents start before preparation has finished, which MediaPlayer rejects as an
        // invalid state.
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
        }
    }

    public void stop() {
        release();
    }

    /**
     * With no player, this only resets source and prepared, so repeated calls change nothing
     * further.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        source = null;
        prepared = false;
    }

    /**
     * errorCode is one of the ERROR_ constants. extra is the raw MediaPlayer extra, or 0 when
     * setting the source failed.
     */
    public interface AudioPlayerCallback {
        void onError(int errorCode, int extra);
    }
}
