/*
 * Page recording built on the base recorder, with its own singleton, because this static field
 * hides the parent's field. startRecording remembers the path only if recording really began.
 * getRecordingPath stops the recording and hands that path out once.
 */
package com.quavivik.jsbridge.media.audio;

import android.content.Context;

/**
 * 页面录音（AMR），与分贝监听（helper.audio.AudioRecorder）各用各的实例
 */
public class AudioRecorder extends com.quavivik.jsbridge.helper.audio.AudioRecorder {
    private static AudioRecorder instance;
    private String recordingPath;

    private AudioRecorder() {
    }

    public static synchronized AudioRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public void startRecording(String path) {
        start(path);
        // If start failed, isRecording is false and no path is kept.
        recordingPath = isRecording() ? path : null;
    }

    /**
     * 结束录音并返回录音文件路径，每次录音只返回一次；没有录音时返回 null
     */
    public String getRecordingPath() {
        // Stops before reading so the file is finalized, then clears the path so a second call
        // returns null.
        stop();
        String path = recordingPath;
        recordingPath = null;
        return path;
    }
}
