/*
 * Records microphone audio to an AMR-NB file through at most one MediaRecorder per instance,
 * mainly so getAmplitude can be polled for loudness. start always stops and releases the previous
 * recorder first. isRecording only reports whether a recorder object currently exists. The
 * constructor is protected so the media subclass can keep its own separate instance.
 */
package com.quavivik.jsbridge.helper.audio;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;

/**
 * 分贝监听用的录音（AMR）
 */
public class AudioRecorder {
    private static AudioRecorder instance;
    private MediaRecorder recorder;

    protected AudioRecorder() {
    }

    public static synchronized AudioRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public void start(String path) {
        // Releasing any earlier recorder first keeps at most one recorder per instance.
        stop();
        // The path must have a parent directory; missing folders are created before recording.
        new File(path).getParentFile().mkdirs();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    public void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    public boolean isRecording() {
        return recorder != null;
    }

    /**
     * getMaxAmplitude reports the peak since the previous call; with no recorder the result is 0.
     */
    public double getAmplitude() {
        return recorder == null ? 0 : recorder.getMaxAmplitude();
    }
}
