/*
 * Static entry points that start the two upload tasks off the calling thread. send wraps an event,
 * channel, token and a small JSON payload, plus the current session id and start time, into an
 * AnalyticsRecord.Builder and runs a Report with it. sendAlias runs an AliasReport with a
 * registration info. Both use the thread-pool executor when SystemUtils allows it and plain
 * execute otherwise, and each call creates a new task because an AsyncTask instance can run only
 * once.
 */
package com.quavivik.pushsdk.analytic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.quavivik.common.util.SystemUtils;
import com.quavivik.pushsdk.analytic.payload.AnalyticsRecord;
import com.quavivik.pushsdk.model.PushRegistrationInfo;
import com.quavivik.pushsdk.util.SessionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticTracker {

    @SuppressLint("NewApi")
    public static void send(Context context, AnalyticEvent event,
                            String channel, String appToken,
                            String mid, int mode, int type, String extra) {
        Report report = new Report(context);
        // Session values are read on the caller's thread, so the record reflects the session at
        // call time, not upload time.
        String sessionId = SessionInfo.getSessionId();
        long sessionStartTime = SessionInfo.getSessionStartTime();

        AnalyticsRecord.Builder builder = new AnalyticsRecord.Builder(context, event.getCode(), channel, appToken,
                buildJson(mid, mode, type, extra), sessionId, sessionStartTime);

        if (SystemUtils.isExecutorSupported()) {
            report.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, builder);
        } else {
            report.execute(builder);
        }
    }

    @SuppressLint("NewApi")
    public static void sendAlias(Context context, PushRegistrationInfo info){
        AliasReport report = new AliasReport(context);

        if(SystemUtils.isExecutorSupported()){
            report.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,info);
        }else{
            report.execute(info);
        }
    }

    /**
     * Builds {mid, mode, type, extra}, where extra must be a JSON object string. If parsing it
     * throws a JSONException, the keys already put stay and extra is left out.
     */
    private static String buildJson(String mid, int mode, int type, String extra) {
        JSONObject manager = new JSONObject();
        try {
            manager.put("mid", mid);
            manager.put("mode", mode);
            manager.put("type", type);
            manager.put("extra", new JSONObject(extra));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return manager.toString();
    }

}
