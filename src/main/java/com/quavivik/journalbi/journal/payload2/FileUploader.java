/*
 * Two static entry points send files through LogUploader. uploadFile passes the REST result on to
 * the caller's ResultCallback as status code, description and response, and drops the headers and
 * cache details. uploadFileAndDelete runs on a background task through AsyncLoader. It builds a
 * SessionTag from the journal data, fills in the app key, device id, a new unique id and the
 * screen size, serializes the tag with Gson and uploads it together with the journal's file. After
 * a successful upload the local file is deleted; after a failure it is only logged and left in
 * place.
 */
package com.quavivik.journalbi.journal.payload2;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.bisdk.api.callback.ResultCallback;
import com.quavivik.bisdk.api.model.ApiResponse;
import com.quavivik.bisdk.api.model.JournalData;
import com.quavivik.common.concurrent.AsyncLoader;
import com.quavivik.common.concurrent.BackgroundTask;
import com.quavivik.common.util.IdUtils;
import com.quavivik.journalbi.journal.helper.DeviceInfo;
import com.quavivik.journalbi.journal.payload.entry.SessionTag;
import com.quavivik.journalbi.journal.upload.LogUploader;
import com.quavivik.common.util.JsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

import java.io.File;
import java.util.Map;

/**
 * 文件上传<br/>
 *
 */
public class FileUploader {
    public static void uploadFile(Context context, String logType, File file, final ResultCallback<ApiResponse> callback) {
        // Adapts RestVolleyCallback's six-argument results to the three-argument ResultCallback.
        LogUploader.uploadCommonFile(context, logType, file, new RestVolleyCallback<ApiResponse>() {
            @Override
            public void onSuccess(int statusCode, ApiResponse data, Map<String, String> headers, boolean isCache,
                                  long cache, String description) {
                handleSuccess(statusCode, data, headers, isCache, cache, description);
            }

            @Override
            public void onFail(int statusCode, ApiResponse data, Map<String, String> headers, boolean isCache,
                               long cache, String description) {
                handleFailure(statusCode, data, headers, isCache, cache, description);
            }

            public void handleSuccess(int statusCode, ApiResponse data, Map<String, String> headers, boolean isCache,
                                      long cache, String description) {
                // A null callback is allowed, and the result is then discarded.
                if (callback != null) {
                    callback.onSuccess(statusCode, description, data);
                }
            }

            public void handleFailure(int statusCode, ApiResponse data, Map<String, String> headers, boolean isCache,
                                      long cache, String description) {
                if (callback != null) {
                    callback.onFailure(statusCode, description, data);
                }
            }
        });

    }

    public static void uploadFileAndDelete(final Context context, final JournalData journalData) {
        // Null journal data returns at once without scheduling any background work.
        if (journalData == null) {
            return;
        }

        AsyncLoader.execute(new BackgroundTask<JournalData, Boolean>(journalData) {
            @Override
            protected Boolean onDoInBackground(final JournalData data) {
                // The builder result is cast to SessionTag, so for this journal data it has to
                // return that type or the background task throws a ClassCastException.
                SessionTag tag = (SessionTag) EventDataBuilder.buildByType(context, journalData);
                // Uses the subscriber id when the journal's app key is null or empty.
                tag.setAppKey(
                        TextUtils.isEmpty(journalData.getAppKey()) ? DeviceInfo.getSubscriberId(context) :
                                journalData.getAppKey());
                tag.setDeviceId(DeviceInfo.getDeviceId(context));
                tag.setUniqueId(IdUtils.generateId());
                tag.setScreenSize(DeviceInfo.getScreenSize().toString());
                // Clears any session id the builder may have set on the tag.
                tag.setSessionId(null);
                LogUploader.uploadCrashLog(context, JsonUtils.getGson().toJson(tag), data.getUploadFile(), new RestVolleyCallback<ApiResponse>() {
                    @Override
                    public void onSuccess(int statusCode, ApiResponse apiResponse, Map<String, String> stringStringMap,
                                          boolean b, long l, String s) {
                        handleSuccess(statusCode, apiResponse, stringStringMap, b, l, s);
                    }

                    @Override
                    public void onFail(int statusCode, ApiResponse apiResponse, Map<String, String> stringStringMap, boolean b, long l, String s) {
                        handleFailure(statusCode, apiResponse, stringStringMap, b, l, s);
                    }

                    public void handleSuccess(int statusCode, ApiResponse apiResponse, Map<String, String> stringStringMap,
                                              boolean b, long l, String s) {
                        StringBuilder sb = new StringBuilder();
                        // The success line joins the file path, status code, message text and the
                        // response's toString, with no separator before "message: ".
                        sb.append("upload file: ").append(data.getUploadFile().getPath()).append(", success, code: ").append(statusCode)
                               .append("message: ").append(s).append(",data: ").append(apiResponse.toString());
                        BiLogger.logDebug(sb.toString());
                        // The file is deleted only after a successful upload and only if it still
                        // exists; a failed delete is logged but not retried.
                        if (data.getUploadFile() != null && data.getUploadFile().exists() && data.getUploadFile().delete()
                                == false) {
                            BiLogger.logError("delete file :" + data.getUploadFile().getPath() + ", fail.");
                        }
                    }

                    public void handleFailure(int statusCode, ApiResponse apiResponse, Map<String, String> stringStringMap,
                                              boolean b, long l, String s) {
                        StringBuilder sb = new StringBuilder();
                        // On failure the file is not deleted, so it stays on disk.
                        sb.append("upload file: ").append(data.getUploadFile().getPath()).append(", fail, code: ").append(statusCode)
                               .append("message: ").append(s).append(",data: ").append(apiResponse.toString());
                        BiLogger.logError(sb.toString());
                    }
                });

                // The upload reports back asynchronously, so this returns null before the server
                // answers, and onPostExecuteForeground has nothing to act on.
                return null;
            }

            @Override
            protected void onPostExecuteForeground(Boolean aBoolean) {

            }


        });

    }
}
