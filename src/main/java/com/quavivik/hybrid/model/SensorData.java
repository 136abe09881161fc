/*
 * Sensor request with a sensor type and a success callback name. The field initializer makes the
 * type default to the accelerometer when the page omits it.
 */
package com.quavivik.hybrid.model;

import android.hardware.Sensor;

import com.quavivik.hybrid.JsRequest;

public class SensorData implements JsRequest {
    private int sensor = Sensor.TYPE_ACCELEROMETER;
    private String success;

    public int getSensor() {
        return sensor;
    }

    public String getSuccess() {
        return success;
    }
}
