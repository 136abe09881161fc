/*
 * Sends journal data to the server through ApiCaller. JSON strings are posted either to an
 * endpoint chosen from a LogType or to the batch upload endpoint, and files go as multipart
 * parameter maps to the crash-log or common-file endpoint. Every method wraps the caller's
 * RestVolleyCallback in an ApiCallback that casts the result to ApiResponse and forwards it,
 * skipping a null callback. Empty content makes each method skip the request and report failure
 * code -1 with the text "data is null" straight to the callback.
 */
package com.quavivik.journalbi.journal.upload;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.basejournal.BaseJournal;
import com.quavivik.bisdk.api.BiSdkApi;
import com.quavivik.bisdk.api.model.ApiResponse;
import com.quavivik.bisdk.api.model.LogType;
import com.quavivik.network.api.ApiCallback;
import com.quavivik.network.api.ApiCaller;
import com.quavivik.common.util.JsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * an uploader to upload strings or files
 */
public class LogUploader extends BaseJournal {
    /**
     * Endpoint names handed to ApiCaller as the API to call.
     */
    private static final String CLIENT_DATA_API = "bi-post-client-data";
    private static final String ACTIVITY_LOG_API = "bi-post-activity-log";
    private static final String EVENT_API = "bi-post-event";
    private static final String ERROR_LOG_API = "bi-post-error-log";
    private static final String UPLOAD_LOG_API = "bi-upload-log";
    private static final String UPLOAD_CRASH_LOG_API = "bi-upload-crash-log";
    private static final String UPLOAD_COMMON_FILE_API = "bi-upload-common-file";
    private static final String GET_LOG_CONFIG_API = "bi-get-log-config";
    /**
     * Keys of the multipart parameter maps built by uploadCrashLog and uploadCommonFile.
     */
    public static final String CONTENT_KEY = "content";
    public static final String TYPE_KEY = "type";
    public static final String CRASH_INFO_KEY = "crashinfo";
    public static final String FILE_KEY = "file";

    /**
     * get api name from log type
     */
    private static String getApiName(LogType type) {
        // Switching on a null type throws NullPointerException, so callers must pass a LogType.
        // UPLOAD_FILE goes to the crash-log endpoint, and any constant not listed falls back to
        // EVENT_API.
        switch (type) {
            case EVENT:
                return EVENT_API;
            case ACTIVITY:
                return ACTIVITY_LOG_API;
            case ERROR:
                return ERROR_LOG_API;
            case CLIENT:
                return CLIENT_DATA_API;
            case UPLOAD_FILE:
                return UPLOAD_CRASH_LOG_API;
            default:
                return EVENT_API;
        }
    }

    /**
     * post string/json logs to server
     */
    static void postLog(Context context, String data, LogType logType, final RestVolleyCallback<ApiResponse> callback) {
        // Package-private, so only code in this package calls it. An empty or null data string
        // never reaches the network: the callback gets onFail with -1 directly on the calling
        // thread.
        if (!TextUtils.isEmpty(data)) {
            // The cast to ApiResponse in the wrapper depends on ApiCaller delivering the type
            // given as ApiResponse.class.
            ApiCaller.post(context, getApiName(logType), data, ApiResponse.class, new ApiCallback() {
                @Override
                public void onFail(int code, Object result, Map responseHeaders, boolean isFromCache,
                                   long recordTime, String rawContent) {
                    notifyFail(code, (ApiResponse) result, responseHeaders, isFromCache, recordTime, rawContent);
                }

                @Override
                public void onSuccess(int code, Object result, Map responseHeaders,
                                      boolean isFromCache, long recordTime, String rawContent) {
                    notifySuccess(code, (ApiResponse) result, responseHeaders, isFromCache, recordTime, rawContent);
                }

                // notifySuccess and notifyFail only add the null-callback check before forwarding
                // every argument unchanged.
                public void notifySuccess(int code, ApiResponse result, Map<String, String> responseHeaders,
                                          boolean isFromCache, long recordTime, String rawContent) {
                    if (callback != null) {
                        callback.onSuccess(code, result, responseHeaders, isFromCache, recordTime, rawContent);
                    }
                }

                public void notifyFail(int code, ApiResponse result, Map<String, String> responseHeaders,
                                       boolean isFromCache, long recordTime, String rawContent) {
                    if (callback != null) {
                        callback.onFail(code, result, responseHeaders, isFromCache, recordTime, rawContent);
                    }
                }
            });

        } else if (callback != null) {
            // With empty data and a null callback the call does nothing at all.
            callback.onFail(-1, null, null, false, 0, "data is null");
        }
    }

    /**
     * upload string/json logs to server
     */
    static void uploadLog(Context context, String data, final RestVolleyCallback<ApiResponse> callback) {
        // Same as postLog except the endpoint is always UPLOAD_LOG_API; JournalUploadHandler sends
        // whole JournalBatch JSON here.
        if (!TextUtils.isEmpty(data)) {
            ApiCaller.post(context, UPLOAD_LOG_API, data, ApiResponse.class, new ApiCallback() {
                @Override
                public void onFail(int code, Object result, Map responseHeaders, boolean isFromCache,
                                   long recordTime, String rawContent) {
                    notifyFail(code, (ApiResponse) result, responseHeaders, isFromCache, recordTime, rawContent);
                }

                @Override
                public void onSuccess(int code, Object result, Map responseHeaders,
                                      boolean isFromCache, long recordTime, String rawContent) {
                    notifySuccess(code, (ApiResponse) result, responseHeaders, isFromCache, recordTime, rawContent);
                }

                public void notifySuccess(int code, ApiResponse result, Map<String, String> responseHeaders,
                                          boolean isFromCache, long recordTime, String rawContent) {
                    if (callback != null) {
                        callback.onSuccess(code, result, responseHeaders, isFromCache, recordTime, rawContent);
                    }
                }

                public void notifyFail(int code, ApiResponse result, Map<String, String> responseHeaders,
                                       boolean isFromCache, long recordTime, String rawContent) {
                    if (callback != null) {
                        callback.onFail(code, result, responseHeaders, isFromCache, recordTime, rawContent);
                    }
                }
            });

        } else if (callback != null) {
            callback.onFail(-1, null, null, false, 0, "data is null");
        }
    }


    /**
     * post crash log file to server
     */
    public static void uploadCrashLog(Context context, String content, File crash, RestVolleyCallback<ApiResponse> callback) {
        // Only content is checked; crash goes into the map under the crashinfo key as given.
        if (!TextUtils.isEmpty(content)) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put(CONTENT_KEY, content);
            params.put(CRASH_INFO_KEY, crash);
            // upload, unlike post, takes a parameter map, here holding the content string and the
            // crash file.
            ApiCaller.upload(context, UPLOAD_CRASH_LOG_API, params, ApiResponse.class, new ApiCallback() {
                @Override
                public void onFail(int code, Object result, Map responseHeaders, boolean isFromCache,
                                   long recordTime, String rawContent) {
                    notifyFail(code, (ApiResponse) result, responseHeaders, isFromCache, recordTime, rawContent);
                }

                @Override
                public void onSuccess(int code, Object result, Map responseHeaders,
                                      boolean isFromCache, long recordTime, String rawContent) {
                    notifySuccess(code, (ApiResponse) result, responseHeaders, isFromCache, recordTime, rawContent);
                }

                public void notifySuccess(int code, ApiResponse result, Map<String, String> responseHeaders,
                                          boolean isFromCache, long recordTime, String rawContent) {
                    if (callback != null) {
                        callback.onSuccess(code, result, responseHeaders, isFromCache, recordTime, rawContent);
                    }
                }

                public void notifyFail(int code, ApiResponse result, Map<String, String> responseHeaders,
                                       boolean isFromCache, long recordTime, String rawContent) {
                    if (callback != null) {
                        callback.onFail(code, result, responseHeaders, isFromCache, recordTime, rawContent);
                    }
                }
            });
        } else if (callback != null) {
            // Same -1 failure as the string methods when content is empty.
            callback.onFail(-1, null, null, false, 0, "data is null");
        }
    }


    /**
     * post a file of the given type to server
     */
    public static void uploadCommonFile(Context context, String type, File file,
                                        final RestVolleyCallback<ApiResponse> callback) {
        // The content is not supplied by the caller: it is the Gson JSON of the common info
        // BiSdkApi returns for this context, so the empty check guards that serialization.
        String content = JsonUtils.getGson().toJson(BiSdkApi.getInstance().getCommonInfo(context));
        if (!TextUtils.isEmpty(content)) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put(CONTENT_KEY, content);
            params.put(TYPE_KEY, type);
            params.put(FILE_KEY, file);
            // The type string goes under the type key and the file under the file key, beside
            // content.
            ApiCaller.upload(context, UPLOAD_COMMON_FILE_API, params, ApiResponse.class, new ApiCallback() {
                @Override
                public void onFail(int code, Object result, Map responseHeaders, boolean isFromCache,
                                   long recordTime, String rawContent) {
                    notifyFail(code, (ApiResponse) result, responseHeaders, isFromCache, recordTime, rawContent);
                }

                @Override
                public void onSuccess(int code, Object result, Map responseHeaders,
                                      boolean isFromCache, long recordTime, String rawContent) {
                    notifySuccess(code, (ApiResponse) result, responseHeaders, isFromCache, recordTime, rawContent);
                }

                public void notifySuccess(int code, ApiResponse result, Map<String, String> responseHeaders,
                                          boolean isFromCache, long recordTime, String rawContent) {
                    if (callback != null) {
                        callback.onSuccess(code, result, responseHeaders, isFromCache, recordTime, rawContent);
                    }
                }

                public void notifyFail(int code, ApiResponse result, Map<String, String> responseHeaders,
                                       boolean isFromCache, long recordTime, String rawContent) {
                    if (callback != null) {
                        callback.onFail(code, result, responseHeaders, isFromCache, recordTime, rawContent);
                    }
                }
            });
        } else if (callback != null) {
            // Same -1 failure as the other methods when the serialized common info is empty.
            callback.onFail(-1, null, null, false, 0, "data is null");
        }
    }



}
