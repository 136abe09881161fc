/*
 * Detects shakes from a motion sensor through one shared instance. start registers for the chosen
 * sensor type, the accelerometer by default, and stop unregisters. Each reading is turned into how
 * far the vector magnitude strays from Earth's gravity. The callback fires when that value is
 * above SHAKE_THRESHOLD and more than INTERVAL ms have passed since the last fire. setSensor and
 * setCallback replace shared state that every caller of getInstance sees.
 */
package com.quavivik.jsbridge.helper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 摇一摇监听：加速度超过阈值时回调，两次回调至少间隔 INTERVAL 毫秒
 */
public class RecorderManager implements SensorEventListener {
    public static final float SHAKE_THRESHOLD = 15f;
    public static final long INTERVAL = 1000;
    private static RecorderManager instance;
    private final SensorManager sensorManager;
    private int sensorType = Sensor.TYPE_ACCELEROMETER;
    private RecorderCallback callback;
    /**
     * Starting at -INTERVAL lets the first shake pass the gap check, because now - (-1000) is over
     * 1000 for any positive uptime.
     */
    private long lastShakeTime = -INTERVAL;

    private RecorderManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static synchronized RecorderManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept because the instance lives for the whole process.
            instance = new RecorderManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Takes effect only at the next start(); a listener that is already registered stays on the
     * old sensor.
     */
    public void setSensor(int sensorType) {
        this.sensorType = sensorType;
    }

    public void setCallback(RecorderCallback callback) {
        this.callback = callback;
    }

    public void start() {
        // If the device has no sensor of this type, getDefaultSensor returns null, registration
        // fails and no events arrive.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(sensorType), SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The chosen sensor must report at least three values.
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // At rest the magnitude is about 9.81, so force is near 0. A reading of (25,0,0) gives
        // 25-9.81=15.19, which counts as a shake. A reading of (20,10,5) gives
        // sqrt(525)≈22.91-9.81=13.10, which does not. A drop toward zero magnitude reaches at most
        // 9.81, so it can never trigger.
        double force = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
        // elapsedRealtime is monotonic, so changes to the wall clock cannot block or repeat
        // shakes.
        long now = SystemClock.elapsedRealtime();
        // Without a callback the shake is ignored and lastShakeTime is not updated.
        if (force > SHAKE_THRESHOLD && now - lastShakeTime > INTERVAL && callback != null) {
            lastShakeTime = now;
            callback.onSensorEvent();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface RecorderCallback {
        void onSensorEvent();
    }
}
