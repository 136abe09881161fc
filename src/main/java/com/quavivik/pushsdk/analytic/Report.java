/*
 * Uploads one analytics record to the tracking endpoint on a background thread, using HttpTask's
 * connect, write and close cycle. sendRequest completes the builder with device info and builds
 * the record once. It then retries the POST up to three times, rebuilding the headers and writing
 * the body from writeBody on each attempt. It stops early on a 200 or when a connection cannot be
 * configured.
 */
package com.quavivik.pushsdk.analytic;

import android.content.Context;
import android.util.Pair;

import com.quavivik.common.util.Logger;
import com.quavivik.pushsdk.analytic.payload.AnalyticsJson;
import com.quavivik.pushsdk.analytic.payload.AnalyticsRecord;
import com.quavivik.pushsdk.util.TextUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class Report extends HttpTask<AnalyticsRecord.Builder, Object, AnalyticsRecord> {

    /**
     * Used only to look up the device id for the header.
     */
    private Context context;

    public Report(Context ctx) {
        super();
        this.context = ctx;
    }

    @Override
    protected AnalyticsRecord doInBackground(AnalyticsRecord.Builder... builders) {
        return sendRequest(builders);
    }

    @Override
    protected String getUrl() {
        return "https://track.analytics.example/postEvent";
    }

    @Override
    protected List<Pair<String, String>> getHeaders() {
        List<Pair<String, String>> headers = new ArrayList<>();
        headers.add(new Pair<>("Content-Type", "application/octet-stream"));
        headers.add(new Pair<>("Content-Encoding", "gzip"));
        headers.add(new Pair<>("UserAgent", TextUtil.getUserAgent()));
        headers.add(new Pair<>("TracetNo", DeviceId.getEncodedDeviceId(context)));
        return headers;
    }

    @Override
    protected void writeBody(OutputStream os, AnalyticsRecord record) throws IOException {
        // The body is the prefix content= followed by the record's JSON text, written
        // uncompressed.
        os.write("content=".getBytes("UTF-8"));

        // toJsonString runs twice, once for this log line and once for the body.
        Logger.debug("PushSDK", "bi data --> " + AnalyticsJson.toJsonString(record, false));

        os.write(AnalyticsJson.toJsonString(record, false).getBytes("UTF-8"));
    }

    protected AnalyticsRecord sendRequest(AnalyticsRecord.Builder... builders) {
        if (null == builders || builders.length <= 0) {
            return null;
        }
        AnalyticsRecord.Builder builder = builders[0];
        // Device info is added once, before build, so every retry sends the same record.
        builder.populateDeviceInfo();
        AnalyticsRecord record = builder.build();

        int retryTimes = 0;
        // Up to three attempts; gives up as soon as no connection can be opened.
        while (retryTimes < 3) {

            boolean isConnected = connect(getUrl(), getHeaders(), "POST");

            Logger.debug("PushSDK", "connect : " + isConnected + " createDefaultUrl : " + getUrl());

            if (isConnected) {
                try {
                    writeBody(connection.getOutputStream(), record);
                    int code = connection.getResponseCode();

                    Logger.debug("PushSDK", "code : " + code);
                    if (code == HttpURLConnection.HTTP_OK) {
                        return record;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    close();
                }
                // Counts only attempts that got a connection; a failed connect ends the loop
                // through the else branch instead.
                retryTimes++;
            } else {
                break;
            }
        }

        // The built record is returned whether or not any attempt got a 200, so the result shows
        // what was sent, not whether it arrived.
        return record;
    }

}
