package com.quavivik.jsbridge.media.audio;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;

/**
 * 录音（AMR），录音与分贝监听共用一个实例
 */
public class AudioRecorder {
    private static AudioRecorder instance;
    private MediaRecorder recorder;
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
        stop();
        new File(path).getParentFile().mkdirs();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
            recordingPath = path;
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

    public double getAmplitude() {
        return recorder == null ? 0 : recorder.getMaxAmplitude();
    }

    /**
     * 结束录音并返回录音文件路径，每次录音只返回一次；没有录音时返回 null
     */
    public String getRecordingPath() {
        stop();
        String path = recordingPath;
        recordingPath = null;
        return path;
    }
}
