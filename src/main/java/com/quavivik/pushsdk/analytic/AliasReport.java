/*
 * Posts a single PushRegistrationInfo as a JSON text body to the device endpoint on a background
 * thread, reusing HttpTask's shared connection. doInBackground hands its arguments to sendRequest.
 * On each attempt, sendRequest opens a connection with the headers from getHeaders, writes the
 * body through writeBody, reads only the status code, then closes. Connect, write and close must
 * run in that order every time.
 */
package com.quavivik.pushsdk.analytic;

import android.content.Context;
import android.util.Pair;

import com.quavivik.pushsdk.model.PushRegistrationInfo;
import com.quavivik.pushsdk.util.TextUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class AliasReport extends HttpTask<PushRegistrationInfo, Object, PushRegistrationInfo> {

    /**
     * Kept only so getHeaders can derive the device-id header.
     */
    private Context context;

    public AliasReport(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected PushRegistrationInfo doInBackground(PushRegistrationInfo... infos) {
        return sendRequest(infos);
    }

    @Override
    protected String getUrl() {
        return "https://push.api.example/push/v1/device";
    }

    @Override
    protected List<Pair<String, String>> getHeaders() {
        List<Pair<String, String>> headers = new ArrayList<>();
        headers.add(new Pair<>("Content-Type", "application/json"));
        headers.add(new Pair<>("UserAgent", TextUtil.getUserAgent()));
        // getEncodedDeviceId reads the stored id file on each call, so every attempt does file I/O
        // here.
        headers.add(new Pair<>("TracetNo", DeviceId.getEncodedDeviceId(context)));
        return headers;
    }

    @Override
    protected void writeBody(OutputStream os, PushRegistrationInfo info) throws IOException {
        // Sends the info's toString as UTF-8, uncompressed, under the JSON Content-Type.
        os.write(info.toString().getBytes("UTF-8"));
    }

    protected PushRegistrationInfo sendRequest(PushRegistrationInfo... infos) {
        if (null == infos || infos.length <= 0) {
            return null;
        }
        // Only the first argument is sent and later ones are ignored. The same info is returned
        // after a 200, after three failed attempts, or once connect fails, so the result does not
        // show whether the server accepted it.
        PushRegistrationInfo info = infos[0];
        int retryTimes = 0;
        // Up to three attempts, as long as a connection can be opened.
        while (retryTimes < 3 && connect(getUrl(), getHeaders(), "POST")) {
            try {
                writeBody(connection.getOutputStream(), info);
                int code = connection.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    return info;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close();
            }
            retryTimes++;
        }
        return info;
    }
}
