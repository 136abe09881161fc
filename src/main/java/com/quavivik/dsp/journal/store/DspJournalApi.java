/*
 * Sends journal data to the server as JSON through RestVolleyUpload. uploadSingle sends one
 * ExtendedJournalEvent to LOG_PATH, and uploadBatch sends one JournalRecord to BATCH_PATH. Both
 * methods build the request the same way: the request engine from BaseJournal, a base URL picked
 * by resolveBaseUrl, the shared RETRY_POLICY and the same three headers. The parsed
 * JournalResponse goes to the caller's callback, and a null payload is never sent.
 */
package com.quavivik.dsp.journal.store;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.quavivik.basejournal.BaseJournal;
import com.quavivik.dsp.DSPSDK;
import com.quavivik.dsp.ad.AdApi;
import com.quavivik.dsp.journal.event.ExtendedJournalEvent;
import com.quavivik.dsp.journal.event.JournalRecord;
import com.quavivik.dsp.journal.event.JournalResponse;
import com.quavivik.framework.app.AppContext;
import com.quavivik.framework.mode.Environment2;
import com.quavivik.common.util.JsonUtils;
import com.quavivik.restvolley.upload.RestVolleyUpload;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

/**
 * Journal上传API
 *
 */
public class DspJournalApi extends BaseJournal {

    /**
     * 生产环境
     */
    public static final String PROD_BASE_URL = "https://u8.journal.example";

    /**
     * QA环境
     */
    public static final String QA_BASE_URL = "http://qa.journal.example/";

    /**
     * BETA环境
     */
    public static final String BETA_BASE_URL = "http://beta.journal.example";

    /**
     * 开发环境
     */
    public static final String DEV_BASE_URL = "http://dev.journal.example/";

    /**
     * 单条数据上传
     *
     */
    public static final String LOG_PATH = "/v2/log";

    /**
     * 批量上传
     *
     */
    public static final String BATCH_PATH = "v2/logbatch";

    /**
     * 重试:最大重试3次
     */
    private static final RetryPolicy
            RETRY_POLICY = new DefaultRetryPolicy(
            1000, 3,
            1.5F);

    /**
     * Serializes the event with the shared Gson instance and sends it as the body. The
     * hj_mock_time header carries whatever AdApi.readMockTime returns for this context, and the
     * callback receives the response parsed as JournalResponse.
     */
    public static void uploadSingle(Context context, ExtendedJournalEvent event,
                                           RestVolleyCallback<JournalResponse> listener) {
        if (event != null) {
            new RestVolleyUpload(context)
                    .setRequestEngine(getRequestEngine(context))
                    .url(resolveBaseUrl(), LOG_PATH)
                    .setRetryPolicy(RETRY_POLICY)
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Content-Type", "application/json")
                    .addHeader("hj_mock_time", AdApi.readMockTime(context))
                    .setBody(JsonUtils.getGson().toJson(event))
                    .execute(JournalResponse.class, listener);
        } else if (listener != null) {
            // A null event fails locally with status -1, no data, no headers and an elapsed time
            // of 0, so the caller sees a failure without any request being made. A null listener
            // makes the whole call a silent no-op.
            listener.onFail(-1, null, null, false,
                    0L, "DSPSingleUploadData is null");
        }
    }

    /**
     * Builds the same request as uploadSingle, but the whole JournalRecord is the body and
     * BATCH_PATH is the path. A change to headers, retry handling or URL choice must be made in
     * both methods to keep them alike.
     */
    public static void uploadBatch(Context context, JournalRecord record,
                                          RestVolleyCallback<JournalResponse> listener) {
        if (record != null) {
            new RestVolleyUpload(context)
                    .setRequestEngine(getRequestEngine(context))
                    .url(resolveBaseUrl(), BATCH_PATH)
                    .setRetryPolicy(RETRY_POLICY)
                    .addHeader("Content-Encoding", "gzip")
                    .addHeader("Content-Type", "application/json")
                    .addHeader("hj_mock_time", AdApi.readMockTime(context))
                    .setBody(JsonUtils.getGson().toJson(record))
                    .execute(JournalResponse.class, listener);
        } else if (listener != null) {
            // A null record is reported the same way as a null event, with status -1 and its own
            // message, and only when a listener was given.
            listener.onFail(-1, null, null, false,
                    0L, "DSPBatchUploadData is null");
        }
    }

    /**
     * 根据AppContext中的Environment2.Mode分为Debug模式与Release模式，
     * MODE_NON_DEV为Release模式。
     *
     */
    private static String resolveBaseUrl() {
        // Outside MODE_NON_DEV the DSPSDK environment is ignored and DEV_BASE_URL is always
        // returned. In MODE_NON_DEV, ENV_ALPHA maps to the QA URL and ENV_BETA to the beta URL.
        // Any other environment, including one added later, falls through to production.
        if (AppContext.getInstance().getMode() == Environment2.Mode.MODE_NON_DEV) {
            switch (DSPSDK.getEnvironment()) {
                case ENV_ALPHA:
                    return QA_BASE_URL;
                case ENV_BETA:
                    return BETA_BASE_URL;
                default:
                    return PROD_BASE_URL;
            }
        } else {
            // 非MODE_NON_DEV模式下使用开发环境
            return DEV_BASE_URL;
        }
    }
}
