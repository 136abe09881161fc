/*
 * Configures the shared RecorderManager with the requested sensor, starts it, and registers a
 * callback that calls the page's success function with empty data on each sensor event. The start
 * is acknowledged to the page at once.
 */
package com.quavivik.jsbridge.action;

import android.content.Context;

import com.quavivik.hybrid.JsBridge;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsRequest;
import com.quavivik.hybrid.ResponseBuilder;
import com.quavivik.jsbridge.helper.RecorderManager;
import com.quavivik.hybrid.model.SensorData;

public class RecordStartHandler implements JsHandler {
    /**
     * The event callback reads this field when each event fires, so a later call on the same
     * instance also changes which success function earlier registrations call.
     */
    private SensorData request;

    @Override
    public void process(Context context, JsRequest jsRequest, String callback, final JsCallback jsCallback) {
        request = (SensorData) jsRequest;
        RecorderManager recorderManager = RecorderManager.getInstance(context);
        recorderManager.setSensor(request.getSensor());
        recorderManager.start();
        recorderManager.setCallback(new RecorderManager.RecorderCallback() {

            @Override
            public void onSensorEvent() {
                JsBridge.callJSMethod(jsCallback, request.getSuccess(), "", true);
            }
        });
        String result = ResponseBuilder.create().withStatus(0).withMessage("success").toJson2();
        JsBridge.callJSMethod(jsCallback, callback, result);
    }

}
