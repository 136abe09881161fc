/*
 * Uploads stored journal records from the local database in runs: each message on the handler's
 * looper starts uploadPending, which reads up to 200 pending records sharing one app key, drops
 * ids already known uploaded or already in flight, and sends one record through
 * LogUploader.postLog or several as one JournalBatch through uploadLog. The query step and the
 * request callbacks share isUploading, uploadingIds and uploadedIds. While a run holds
 * isUploading, the schedule methods refuse to queue another message. After each request,
 * continueNextTask decides whether to clear the flag and schedule again, based on the failure
 * count and the rows left.
 */
package com.quavivik.journalbi.journal.upload;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.quavivik.basejournal.looper.JournalLooper;
import com.quavivik.basejournal.looper.LooperHandler;
import com.quavivik.basejournal.looper.TaskExecutor;
import com.quavivik.basejournal.upload.BaseUploadHandler;
import com.quavivik.basejournal.upload.IUploadStrategy;
import com.quavivik.bisdk.api.model.ApiResponse;
import com.quavivik.bisdk.api.model.ClientData;
import com.quavivik.bisdk.api.model.JournalData;
import com.quavivik.bisdk.api.model.LogType;
import com.quavivik.common.concurrent.BackgroundTask;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.TimeUtils;
import com.quavivik.journalbi.journal.db.AnalyticsDbHelper;
import com.quavivik.journalbi.journal.db.AnalyticsRecord;
import com.quavivik.journalbi.journal.helper.DeviceInfo;
import com.quavivik.journalbi.journal.payload.entry.JournalBatch;
import com.quavivik.journalbi.journal.payload2.BiLogger;
import com.quavivik.journalbi.journal.type.UploadStrategy;
import com.quavivik.common.util.JsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * journal upload handler
 */
public class JournalUploadHandler extends BaseUploadHandler<JournalData> {


    /**
     * The codes only let hasMessage check each kind of pending message separately.
     */
    private static final int MSG_REAL_TIME = 0x00;
    private static final int MSG_30_SECONDS = 0x01;
    private static final int MSG_INIT = 0X02;
    /**
     * The constructor schedules a first run this many milliseconds after creation, independent of
     * strategy and network state.
     */
    private static final long DELAY_INIT_MS = 6000;

    private static final long DELAY_30_SECONDS_MS = 30 * 1000;
    /**
     * Compared with failureCount before the latest result is counted. Once six requests in a row
     * have failed, the next finished request, success or failure, leaves isUploading set and
     * schedules nothing, though a success still resets the count to 0.
     */
    private static final int MAX_CONSECUTIVE_FAILURES = 6;
    /**
     * Row limit passed to queryPendingByAppKey; the batch can shrink afterwards as ids are
     * filtered out.
     */
    private static final int BATCH_SIZE = 200;
    private final Context context;
    private final AnalyticsDbHelper database;
    /**
     * Counts consecutive failed requests and is reset to 0 by any success.
     */
    private volatile int failureCount = 0;
    private AtomicBoolean isUploading = new AtomicBoolean(false);
    /**
     * Ids claimed by a run whose request has not finished; each request callback removes its own
     * ids.
     */
    private ConcurrentLinkedQueue<Long> uploadingIds = new ConcurrentLinkedQueue<>();
    /**
     * Ids sent successfully whose status update returned -1; they are kept out of later batches
     * and retried by flushUploadedIds.
     */
    private ConcurrentLinkedQueue<Long> uploadedIds = new ConcurrentLinkedQueue<>();
    // every scheduled message starts an upload run
    private LooperHandler handler = new LooperHandler(getLooper()) {
        @Override
        protected void onHandleMessage(Message message) {
            super.onHandleMessage(message);
            // Set before the query so the schedule methods refuse new messages. continueNextTask
            // clears it while failureCount is below 6, and handleBatch clears it when nothing is sent.
            isUploading.set(true);
            uploadPending();
        }
    };

    public JournalUploadHandler(Context context, JournalLooper looper, IUploadStrategy strategy,
                                BaseUploadHandler.OnUploadListener listener) {
        super(looper, strategy, listener);
        BiLogger.logDebug("uploadSingleData init.");
        this.context = context;
        database = AnalyticsDbHelper.getInstance(this.context);
        this.handler.sendMessageDelayed(MSG_INIT, DELAY_INIT_MS);
    }

    /**
     * A null strategy or no network means nothing is scheduled. strategy must be an UploadStrategy
     * because it is cast. DEFAULT chooses by network type, and any type other than Wi-Fi gets the
     * 30-second delay.
     */
    @Override
    protected void handleUploadEvent(IUploadStrategy strategy) {
        BiLogger.logDebug("onHandleUploadEvent.");

        if (strategy != null && NetworkUtils.isNetworkAvailable(context)) {
            switch ((UploadStrategy) strategy) {
                case REAL_TIME:
                    scheduleRealTimeUpload();
                    break;
                case PER_30_SECONDS:
                    scheduleUpload30s();
                    break;
                default:
                    // Wi-Fi uploads in real time
                    if (NetworkUtils.TYPE_WIFI == NetworkUtils.getNetworkType(context)) {
                        scheduleRealTimeUpload();
                    } else {
                        scheduleUpload30s();
                    }
                    break;
            }
        }
    }

    /**
     * Queries on a background task and sends from onPostExecuteForeground. appKeyArrays is a
     * one-element array so the anonymous task can write the chosen key in prepareBatch and read it
     * again in handleBatch.
     */
    private void uploadPending() {
        final String[] appKeyArrays = new String[]{""};
        TaskExecutor.execute(getLooper(), new BackgroundTask(null) {
            @Override
            protected Object onDoInBackground(Object param) {
                return prepareBatch((Void) param);
            }

            @Override
            protected void onPostExecuteForeground(Object result) {
                handleBatch((CopyOnWriteArrayList<AnalyticsRecord>) result);
            }

            protected CopyOnWriteArrayList<AnalyticsRecord> prepareBatch(Void param) {
                CopyOnWriteArrayList<AnalyticsRecord> batch = null;
                // Ids whose earlier status update failed get another try before deleteUploaded and
                // the pending queries run.
                flushUploadedIds(uploadedIds);
                database.deleteUploaded();
                // Only the first pending record decides the app key, so one run sends records of a
                // single key.
                CopyOnWriteArrayList<AnalyticsRecord> first = database.queryPending(1);
                if (first != null && first.size() > 0) {
                    appKeyArrays[0] = parseClientField(first.get(0));
                }
                // An empty key, whether from no pending record or an empty parse result, falls
                // back to the subscriber id.
                if (TextUtils.isEmpty(appKeyArrays[0])) {
                    appKeyArrays[0] = DeviceInfo.getSubscriberId(context);
                }
                batch = database.queryPendingByAppKey(appKeyArrays[0], BATCH_SIZE);
                // removeInFlight must run last: it claims every id it keeps, and an id claimed
                // there but filtered out afterwards would never be removed from uploadingIds by
                // any callback.
                CopyOnWriteArrayList<AnalyticsRecord> tempList = filterUploaded(batch);
                batch = removeInFlight(tempList);
                return batch;
            }


            // A single record goes through uploadSingle, which posts to the endpoint for its
            // action type, and two or more go through uploadBatch as one JournalBatch. An empty or
            // null batch sends nothing and never reaches continueNextTask, so clearing isUploading
            // here is what lets later schedule calls work.
            protected void handleBatch(CopyOnWriteArrayList<AnalyticsRecord> uploadBatch) {
                if (uploadBatch != null && !uploadBatch.isEmpty()) {
                    BiLogger.logDebug("pre uploadSingleData size: " + uploadBatch.size());
                    if (uploadBatch.size() == 1) {
                        uploadSingle(uploadBatch);
                    } else {
                        uploadBatch(uploadBatch, appKeyArrays[0]);
                    }
                } else {
                    isUploading.set(false);
                }
            }
        });

    }

    /**
     * parse app key from json
     */
    private String parseClientField(AnalyticsRecord event) {
        // The record content is parsed as ClientData and its clientField0 is taken as the key; a
        // null parse result gives an empty string, which the caller replaces.
        ClientData clientData = JsonUtils.fromJson(event.getContent(), ClientData.class);
        return clientData != null ? clientData.getClientField0() : "";
    }


    /**
     * Synchronized so two runs cannot both claim the same id. An id already in uploadingIds is
     * dropped from this batch and stays in the set until its own request finishes.
     * Every other id is added. The loop walks backwards so removals do not shift unvisited
     * indexes.
     */
    private synchronized CopyOnWriteArrayList<AnalyticsRecord> removeInFlight(CopyOnWriteArrayList<AnalyticsRecord> batch) {
        if (batch != null) {
            for (int i = batch.size() - 1; i >= 0; i--) {
                AnalyticsRecord record = batch.get(i);
                boolean removed = uploadingIds.contains(record.getId());
                if (removed) {
                    batch.remove(i);
                } else {
                    uploadingIds.add(record.getId());
                }
            }
        }
        return batch;
    }

    /**
     * Removes in place, walking backwards like removeInFlight, every record whose id is in
     * uploadedIds, and returns the same list; null passes through. Example: with uploadedIds
     * holding 5, a batch of ids 4, 5, 6 becomes 4, 6.
     */
    private CopyOnWriteArrayList<AnalyticsRecord> filterUploaded(CopyOnWriteArrayList<AnalyticsRecord> eventList) {
        if (eventList != null) {
            for (int i = eventList.size() - 1; i >= 0; i--) {
                AnalyticsRecord bean = eventList.get(i);
                if (uploadedIds.contains(bean.getId())) {
                    eventList.remove(i);
                }
            }
        }
        return eventList;
    }

    /**
     * Queues nothing while a 30-second message is pending or a run is active; otherwise the run
     * starts 30000 ms later.
     */
    private void scheduleUpload30s() {
        if (!handler.hasMessage(MSG_30_SECONDS)) {
            if (!isUploading.get()) {
                handler.sendMessageDelayed(MSG_30_SECONDS, DELAY_30_SECONDS_MS);
            }
        }
    }

    /**
     * Same guards without a delay; a pending 30-second message does not block this, so both kinds
     * can be queued at once, and removeInFlight keeps their batches from sharing ids.
     */
    private void scheduleRealTimeUpload() {
        if (!handler.hasMessage(MSG_REAL_TIME)) {
            if (!isUploading.get()) {
                handler.sendMessage(MSG_REAL_TIME);
            }
        }
    }


    /**
     * Returns early on an empty list without holding the looper; the hold below is paired with the
     * release in onFinished.
     */
    private void uploadSingle(final CopyOnWriteArrayList<AnalyticsRecord> eventList) {
        if (eventList == null || eventList.isEmpty()) {
            return;
        }

        getLooper().hold();
        final AnalyticsRecord record = eventList.get(0);
        // The endpoint follows the record's stored action type through LogType.fromCode and
        // LogUploader.getApiName.
        LogUploader.postLog(this.context, record.toJson(context), LogType.fromCode(record.getActionType()), new RestVolleyCallback() {
            @Override
            public void onFail(int code, Object result, Map responseHeaders, boolean isFromCache,
                               long recordTime, String rawContent) {
                notifyFail(code, (ApiResponse) result, responseHeaders, isFromCache, recordTime, rawContent);
            }

            @Override
            public void onSuccess(int code, Object result, Map responseHeaders, boolean isFromCache,
                                  long recordTime, String rawContent) {
                notifySuccess(code, (ApiResponse) result, responseHeaders, isFromCache, recordTime, rawContent);
            }

            public void notifySuccess(int code, ApiResponse result, Map<String, String> responseHeaders,
                                      boolean isFromCache, long recordTime, String rawContent) {
                BiLogger.logDebug("uploadSingleData success, code: " + code + "message: " + rawContent + ",data: " + result.toString());

                // Listeners hear first. The status update and deleteUploaded go in the first
                // runnable, and removing the id and calling continueNextTask only in the second.
                JournalUploadHandler.this.onUploadSuccess(code, record, result);
                TaskExecutor.runInBackground(JournalUploadHandler.this.getLooper(), new Runnable() {
                    @Override
                    public void run() {
                        markUploaded(new long[]{record.getId()});
                        database.deleteUploaded();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        uploadingIds.remove(record.getId());
                        continueNextTask(true);
                    }
                });
            }

            public void notifyFail(int code, ApiResponse result, Map<String, String> responseHeaders,
                                   boolean isFromCache, long recordTime, String rawContent) {
                BiLogger.logError("uploadSingleData fail, code: " + code + "message: " + rawContent);
                JournalUploadHandler.this.onUploadFail(code, record, result);
                // The record is not marked, so it stays pending and a later run can pick it again
                // once its id leaves uploadingIds.
                uploadingIds.remove(record.getId());
                continueNextTask(false);
            }

            @Override
            public void onFinished(RestVolleyRequest pomeloRequest) {
                super.onFinished(pomeloRequest);
                // Matches the hold taken before postLog.
                JournalUploadHandler.this.getLooper().release();
            }
        });


    }


    /**
     * isUploading is cleared only while failureCount, still holding the value before this result,
     * is below 6, and a new run is requested through the current strategy only if rows remain.
     * Example: the sixth failure in a row sees 5, may schedule, then sets the count to 6; the next
     * finished request sees 6 and leaves isUploading set.
     */
    private void continueNextTask(boolean isLastTaskSuccessful) {
        BiLogger.logDebug("continuousNextTask: isLastTaskSuccessful=>" + isLastTaskSuccessful);
        if (failureCount < MAX_CONSECUTIVE_FAILURES) {
            isUploading.set(false);
            long count = database.countRecords();
            BiLogger.logDebug("db count: " + count);
            if (count > 0) {
                handleUploadEvent(getStrategy());
            }
        }
        failureCount = (isLastTaskSuccessful ? 0 : (failureCount + 1));
    }


    /**
     * Wraps every record in one JournalBatch stamped with the app key, device id, upload time and
     * screen size, and posts its Gson JSON through uploadLog. The list is the one whose ids
     * removeInFlight claimed, so each callback path removes all of them from uploadingIds.
     */
    private void uploadBatch(final CopyOnWriteArrayList<AnalyticsRecord> eventList, final String appKey) {
        BiLogger.logDebug("upload batch data begin");
        getLooper().hold();
        JournalBatch batch = new JournalBatch();
        batch.setAppKey(appKey);
        batch.setDeviceId(DeviceInfo.getDeviceId(context));
        batch.setUploadTime(TimeUtils.getTimestamp());
        batch.setScreenSize(DeviceInfo.getScreenSize().toString());

        for (AnalyticsRecord event : eventList) {
            batch.addEntry(event);
        }

        BiLogger.logDebug("get batch size:" + eventList.size());

        LogUploader.uploadLog(this.context, JsonUtils.getGson().toJson(batch), new RestVolleyCallback() {
            @Override
            public void onFail(int code, Object result, Map responseHeaders, boolean isFromCache,
                               long recordTime, String rawContent) {
                notifyFail(code, (ApiResponse) result, responseHeaders, isFromCache, recordTime, rawContent);
            }

            @Override
            public void onSuccess(int code, Object result, Map responseHeaders, boolean isFromCache,
                                  long recordTime, String rawContent) {
                notifySuccess(code, (ApiResponse) result, responseHeaders, isFromCache, recordTime, rawContent);
            }

            public void notifySuccess(int code, ApiResponse result, Map<String, String> responseHeaders,
                                      boolean isFromCache, long recordTime, String rawContent) {
                BiLogger.logDebug("uploadBatchData success, code: " + code + "message: " + rawContent + ",data: " + result);
                // On success all ids are marked with a single update; if it returns -1 they all go
                // into uploadedIds.
                JournalUploadHandler.this.onUploadSuccess(code, eventList, result);
                TaskExecutor.runInBackground(JournalUploadHandler.this.getLooper(), new Runnable() {
                    @Override
                    public void run() {
                        int size = eventList.size();
                        long[] ids = new long[size];
                        for (int i = 0; i < size; i++) {
                            ids[i] = eventList.get(i).getId();
                        }

                        markUploaded(ids);
                        database.deleteUploaded();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        int size = eventList.size();
                        for (int i = 0; i < size; i++) {
                            AnalyticsRecord bean = eventList.get(i);
                            uploadingIds.remove(bean.getId());
                        }

                        continueNextTask(true);
                    }
                });
            }

            public void notifyFail(int code, ApiResponse result, Map<String, String> responseHeaders,
                                   boolean isFromCache, long recordTime, String rawContent) {
                BiLogger.logDebug("uploadBatchData fail, code: " + code + "message: " + rawContent);
                JournalUploadHandler.this.onUploadFail(code, eventList, result);

                // The records stay unmarked, so freeing their ids lets a later batch send them
                // again.
                int size = eventList.size();
                for (int i = 0; i < size; i++) {
                    AnalyticsRecord bean = eventList.get(i);
                    uploadingIds.remove(bean.getId());
                }

                continueNextTask(false);
            }

            @Override
            public void onFinished(RestVolleyRequest pomeloRequest) {
                super.onFinished(pomeloRequest);
                JournalUploadHandler.this.getLooper().release();
            }
        });

    }

    /**
     * update ids' status to uploaded,if update failed, ids will be cached, and try to update them in the future.
     */
    private void markUploaded(long[] ids) {
        // -1 is treated as a failed update and any other return value as success. Example: ids 3
        // and 4 with a result of -1 are queued; a later flush whose update returns 2 removes both.
        int result = database.updateStatusBatch(AnalyticsRecord.UploadStatus.UPLOADED, ids);
        //update cache
        if (result == -1) {
            for (long id : ids) {
                uploadedIds.add(id);
            }
        } else {
            //remove cache
            for (long id : ids) {
                //current upload is successful, if uploadedIds is empty no old id exist.
                if (!uploadedIds.isEmpty()) {
                    uploadedIds.remove(id);
                }
            }
        }
    }

    /**
     * try again to mark the cached ids as uploaded
     */
    private void flushUploadedIds(ConcurrentLinkedQueue<Long> uploadedIds) {
        // The parameter is the uploadedIds field itself. Its ids are copied into an array and
        // passed to markUploaded, which handles them with one update as for a fresh upload.
        if (uploadedIds.isEmpty()) {
            return;
        }
        long[] ids = new long[uploadedIds.size()];
        int index = 0;
        for (Long id : uploadedIds) {
            ids[index] = id;
            index++;
        }
        markUploaded(ids);
    }
}
