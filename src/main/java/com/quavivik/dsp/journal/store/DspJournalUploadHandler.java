/*
 * Takes journal entries that are not yet uploaded from JournalDbHelper and sends them through
 * DspJournalApi: one entry goes as a single upload, two or more as a batch. Every upload run
 * starts as a message on a LooperHandler. The first message is posted INITIAL_DELAY after
 * construction, and later ones come from scheduleUpload, which picks an immediate or a 30-second
 * delayed message. pendingUploads holds the ids currently being sent, so overlapping runs skip
 * them until their result is handled. On success entries are marked uploaded and deleted, on
 * failure they stay for a later run, and retryCount stops self-rescheduling after MAX_RETRIES
 * consecutive failures.
 */
package com.quavivik.dsp.journal.store;

import android.content.Context;
import android.os.Message;

import com.quavivik.basejournal.upload.BaseUploadHandler;
import com.quavivik.basejournal.looper.JournalLooper;
import com.quavivik.basejournal.looper.LooperHandler;
import com.quavivik.basejournal.looper.TaskExecutor;
import com.quavivik.basejournal.upload.IUploadStrategy;
import com.quavivik.common.concurrent.BackgroundTask;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.DeviceInfo;
import com.quavivik.dsp.journal.cache.JournalDbHelper;
import com.quavivik.dsp.journal.cache.JournalEntry;
import com.quavivik.dsp.journal.event.ExtendedJournalEvent;
import com.quavivik.dsp.journal.event.JournalEvent;
import com.quavivik.dsp.journal.event.JournalRecord;
import com.quavivik.dsp.journal.event.JournalResponse;
import com.quavivik.common.util.JsonUtils;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.restvolley.webapi.request.RestVolleyRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import junit.framework.Assert;

/**
 * Journal上传控制器
 *
 */
public class DspJournalUploadHandler extends BaseUploadHandler<JournalEvent> {

    private static final String TAG = "examplecorp:DSPJournalUploadHandler";

    /**
     * 最大连续失败次数
     */
    private static final int MAX_RETRIES = 6;

    /**
     * 每次Journal查询条数
     */
    private static final int BATCH_SIZE = 100;

    /**
     * Message实时上传
     */
    private static final int MSG_REAL_TIME = 0;
    /**
     * Message每30S上传
     */
    private static final int MSG_30_SECONDS = 1;

    /**
     * Message初始上传
     */
    private static final int MSG_INIT = 2;

    /**
     * 上传间隔30s
     */
    private static final long INTERVAL_30_SECONDS = 30 * 1000;

    /**
     * 初始化延迟
     */
    private static final long INITIAL_DELAY = 6 * 1000;

    /**
     * 正在上传中的记录, key为记录id
     */
    private ConcurrentHashMap<Long, JournalEntry> pendingUploads =
            new ConcurrentHashMap<Long, JournalEntry>();

    /**
     * Copied into every outgoing event or record at send time. It stays null until setAppId is
     * called, so it should be set before the first run fires.
     */
    private String appId;
    /**
     * Like appId, read at send time and null until setUserAgent is called.
     */
    private String userAgent;
    /**
     * Counts consecutive failed uploads. onUploadFinished raises it on each failure and resets it
     * to 0 on each success.
     */
    private volatile int retryCount = 0;

    /**
     * All three message codes lead to the same uploadPending call. The codes only let hasMessage
     * tell an immediate run apart from a delayed one.
     */
    private LooperHandler handler = new LooperHandler(getWorker()) {
        @Override
        protected void onHandleMessage(Message msg) {
            uploadPending();
        }
    };
    private Context context;
    private JournalDbHelper journalCache;

    /**
     * The MSG_INIT message queued here starts the first run after 6 seconds. Later runs depend on
     * onUploadFinished or on outside scheduleUpload calls.
     */
    public DspJournalUploadHandler(Context context, JournalLooper requestEngine,
                                   IUploadStrategy strategy, BaseUploadHandler.OnUploadListener uploadCallback) {
        super(requestEngine, strategy, uploadCallback);
        DSPLog.logInfo(TAG, "DSPJournalUploadHandler->init");
        // Only the application context is kept, so the handler never holds on to a shorter-lived
        // context that was passed in.
        this.context = context.getApplicationContext();
        this.journalCache = JournalDbHelper.getInstance(context);
        // 延迟首次上传
        handler.sendMessageDelayed(MSG_INIT, INITIAL_DELAY);
    }

    /**
     * 设置appId
     */
    public DspJournalUploadHandler setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    /**
     * 设置userAgent
     */
    public DspJournalUploadHandler setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    /**
     * 去掉正在上传中的记录, 其余记录标记为上传中
     */
    private CopyOnWriteArrayList<JournalEntry> filterDuplicates(CopyOnWriteArrayList<JournalEntry> entries) {
        // Walks the list backward so that remove(i) only shifts elements that were already
        // checked. Example: ids [5,7,9] with 7 already pending returns [5,9] and adds 5 and 9 to
        // pendingUploads. A null list is returned unchanged.
        if (entries != null) {
            for (int i = entries.size() - 1; i >= 0; --i) {
                if (pendingUploads.containsKey(entries.get(i).getId())) {
                    entries.remove(i);
                } else {
                    JournalEntry entry = entries.get(i);
                    pendingUploads.put(entry.getId(), entry);
                }
            }
        }
        return entries;
    }

    /**
     * 上传单条数据
     *
     * @param entry 数据记录
     */
    private void uploadSingle(final JournalEntry entry) {
        Assert.assertNotNull(entry);
        // Each hold here is paired with exactly one release in onFinished, whatever the outcome of
        // the request.
        getWorker().hold();
        // Rebuilds the stored JSON content into a JournalEvent and wraps it. The app and device
        // fields are gathered now, at send time, not when the entry was recorded.
        final ExtendedJournalEvent event =
                new ExtendedJournalEvent(JsonUtils.fromJson(entry.getContent(), JournalEvent.class));
        event.setAppId(appId)
                .setUserAgent(userAgent)
                .setDeviceId(DeviceInfo.getDeviceId(context))
                .setIpAddress(DeviceInfo.getIpAddress(context))
                .setMacAddress(DeviceInfo.getMacAddress(context))
                .setModel(DeviceInfo.getModel())
                .setBrand(DeviceInfo.getBrand())
                .setResolution(DeviceInfo.getScreenSize());

        // onFail and onSuccess both funnel into onSingleUploadResult with the same captured entry.
        DspJournalApi.uploadSingle(context, event, new RestVolleyCallback<JournalResponse>() {

            @Override
            public void onFail(int statusCode, JournalResponse data, Map<String, String> headers,
                                boolean responseDataFromCache, long millisFrom, String
                                msgForFailure) {
                handleFailure(statusCode, data, headers, responseDataFromCache,
                        millisFrom, msgForFailure);
            }

            @Override
            public void onSuccess(int statusCode, JournalResponse data, Map<String, String> headers,
                                  boolean responseDataFromCache, long millisFrom, String
                                          msgForSuccess) {
                handleSuccess(statusCode, data, headers, responseDataFromCache,
                        millisFrom, msgForSuccess);
            }

            public void handleSuccess(int statusCode, JournalResponse data, Map<String,
                    String> headers,
                                      boolean responseDataFromCache, long millisFrom,
                                      String msgForSuccess) {
                onSingleUploadResult(true, statusCode, entry, data);
            }

            public void handleFailure(int statusCode, JournalResponse data, Map<String, String> headers,
                                      boolean responseDataFromCache, long millisFrom,
                                      String msgForFailure) {
                onSingleUploadResult(false, statusCode, entry, data);
            }

            @Override
            public void onFinished(RestVolleyRequest request) {
                getWorker().release();
            }
        });
    }


    /**
     * 上传单条数据回调
     *
     * @param success    是否成功
     * @param statusCode HTTPStatus code
     * @param entry      单条数据记录
     */
    private void onSingleUploadResult(final boolean success, int statusCode,
                                      final JournalEntry entry,
                                      JournalResponse data) {
        // Listeners are notified synchronously, before the database work is queued, so on success
        // they hear about the entry before it is deleted.
        if (success) {
            notifyUploadSuccess(statusCode, entry, data);
        } else {
            notifyUploadFailure(statusCode, entry, data);
        }

        TaskExecutor.runInBackground(getWorker(), new Runnable() {
            @Override
            public void run() {
                if (success) {
                    // Only success touches the database. A failed entry stays not uploaded and can
                    // be queried again once its id leaves pendingUploads.
                    journalCache.updateStatus(entry.getId(), JournalEntry.UploadStatus.UPLOADED);
                    journalCache.deleteUploaded();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                // The id is released in the runnable that follows the database step. Releasing it
                // earlier could let a new query pick up an entry that was sent but not yet marked
                // uploaded.
                pendingUploads.remove(entry.getId());
                onUploadFinished(success);
            }
        });
    }

    private void onUploadFinished(boolean success) {
        // The check reads retryCount before this result is counted. Trace: after five straight
        // failures retryCount is 5; the sixth failure still reschedules and raises it to 6. From
        // then on this method schedules nothing until a success resets the count, and nothing is
        // scheduled at all once the table is empty.
        if (retryCount < MAX_RETRIES && journalCache.countEntries() > 0) {
            scheduleUpload(getStrategy());
        }

        if (!success) {
            ++retryCount;
        } else {
            retryCount = 0;
        }
    }

    /**
     * 批量上传大于1条数据
     *
     * @param entries 批量数据记录
     */
    private void uploadBatch(final CopyOnWriteArrayList<JournalEntry> entries) {
        // Callers must pass two or more entries, because uploadPending routes a single entry to
        // uploadSingle instead.
        Assert.assertNotNull(entries);
        Assert.assertTrue(!entries.isEmpty());
        getWorker().hold();
        JournalRecord record = new JournalRecord();
        // Device and app fields are set once on the record and shared by every log in it. Unlike
        // the single path, the SDK version is also included.
        record.setAppId(appId)
                .setUserAgent(userAgent)
                .setDeviceId(DeviceInfo.getDeviceId(context))
                .setIpAddress(DeviceInfo.getIpAddress(context))
                .setMacAddress(DeviceInfo.getMacAddress(context))
                .setModel(DeviceInfo.getModel())
                .setBrand(DeviceInfo.getBrand())
                .setSdkVersion(DeviceInfo.getSdkVersion())
                .setScreenSize(DeviceInfo.getScreenSize());

        // Each entry's stored JSON becomes its own JournalEvent, in list order.
        for (JournalEntry entry : entries) {
            record.addLog(JsonUtils.fromJson(entry.getContent(), JournalEvent.class));
        }

        DspJournalApi.uploadBatch(context, record, new RestVolleyCallback<JournalResponse>() {

            @Override
            public void onFail(int statusCode, JournalResponse data, Map<String, String> headers,
                                boolean responseDataFromCache, long millisFrom, String
                                msgForFailure) {
                handleFailure(statusCode, data, headers, responseDataFromCache,
                        millisFrom, msgForFailure);
            }

            @Override
            public void onSuccess(int statusCode, JournalResponse data, Map<String, String> headers,
                                  boolean responseDataFromCache, long millisFrom, String
                                          msgForSuccess) {
                handleSuccess(statusCode, data, headers, responseDataFromCache,
                        millisFrom, msgForSuccess);
            }

            public void handleSuccess(int statusCode, JournalResponse data, Map<String,
                    String> headers,
                                      boolean responseDataFromCache, long millisFrom,
                                      String msgForSuccess) {
                onBatchUploadResult(true, statusCode, entries, data);
            }

            public void handleFailure(int statusCode, JournalResponse data, Map<String, String> headers,
                                      boolean responseDataFromCache, long millisFrom,
                                      String msgForFailure) {
                onBatchUploadResult(false, statusCode, entries, data);
            }

            @Override
            public void onFinished(RestVolleyRequest request) {
                getWorker().release();
            }
        });
    }

    /**
     * 批量上传大于1条数据回调
     *
     * @param success    是否成功
     * @param statusCode HTTPStatus code
     * @param entries    批量数据记录
     */
    private void onBatchUploadResult(final boolean success, int statusCode,
                                     final CopyOnWriteArrayList<JournalEntry> entries,
                                     JournalResponse data) {
        if (success) {
            // Listeners get the whole list with one status, because the batch succeeds or fails as
            // a unit.
            notifyUploadSuccess(statusCode, entries, data);
        } else {
            notifyUploadFailure(statusCode, entries, data);
        }

        TaskExecutor.runInBackground(getWorker(), new Runnable() {
            @Override
            public void run() {
                DSPLog.logInfo(TAG, "uploadBatchDataSuccessful:" + success);
                int size = entries.size();
                if (success) {
                    // Ids are collected so that every entry is marked with one updateStatusByIds
                    // call before deleteUploaded removes them.
                    long[] entryIds = new long[size];
                    for (int i = 0; i < size; ++i) {
                        entryIds[i] = entries.get(i).getId();
                    }
                    journalCache.updateStatusByIds(JournalEntry.UploadStatus.UPLOADED, entryIds);
                    journalCache.deleteUploaded();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Each id is released even on failure, so the same entries can be picked up by a
                // later query.
                for (int i = 0, size = entries.size(); i < size; ++i) {
                    pendingUploads.remove(entries.get(i).getId());
                }
                onUploadFinished(success);
            }
        });
    }

    /**
     * 缓存数据取出上传
     */
    private void uploadPending() {
        // The database query runs in onDoInBackground, and its result is handed to
        // onPostExecuteForeground for filtering and dispatch.
        TaskExecutor.execute(getWorker(), new BackgroundTask(null) {
            @Override
            protected Object onDoInBackground(Object obj) {
                return queryBatch(obj);
            }

            @Override
            protected void onPostExecuteForeground(Object result) {
                dispatchBatch((CopyOnWriteArrayList<JournalEntry>) result);
            }

            protected CopyOnWriteArrayList<JournalEntry> queryBatch(Object param) {
                // Returns at most 100 not-uploaded entries. A larger backlog is therefore sent
                // over several runs, each one triggered by onUploadFinished while entries remain.
                return journalCache.queryNotUploaded(BATCH_SIZE);
            }

            protected void dispatchBatch(CopyOnWriteArrayList<JournalEntry> queryRet) {
                CopyOnWriteArrayList<JournalEntry> entries = filterDuplicates(queryRet);
                // Zero entries after filtering ends the run without scheduling another. This
                // happens when the table is empty or every entry is already pending.
                if (entries != null && !entries.isEmpty()) {
                    if (entries.size() == 1) {
                        uploadSingle(entries.get(0));
                    } else {
                        uploadBatch(entries);
                    }
                }
            }
        });
    }

    @Override
    protected void scheduleUpload(IUploadStrategy strategy) {
        // With no strategy or no network nothing is scheduled, and a later scheduleUpload call is
        // needed to resume.
        if (strategy != null && NetworkUtils.isNetworkAvailable(context)) {
            // Only UploadStrategy values are handled. Any other IUploadStrategy implementation
            // fails this cast with ClassCastException.
            UploadStrategy uploadStrategy = (UploadStrategy) strategy;
            switch (uploadStrategy) {
                case REAL_TIME:
                    scheduleRealTimeUpload();
                    break;
                case PER_30_SECONDS:
                    schedule30SecondUpload();
                    break;
                // DEFAULT and any constant not listed here share the network-based choice. The
                // network type is read again on every call, so the mode follows network changes.
                case DEFAULT:
                default:
                    // 网络类型为10或3时实时上传, 否则每30S上传
                    if (10 == NetworkUtils.getNetworkType(context)
                            || 3 == NetworkUtils.getNetworkType(context)) {
                        scheduleRealTimeUpload();
                    } else {
                        schedule30SecondUpload();
                    }
                    break;
            }
        }
    }

    private void scheduleRealTimeUpload() {
        // Keeps at most one immediate run queued, however many times this is called before it
        // runs.
        if (!handler.hasMessage(MSG_REAL_TIME)) {
            handler.sendMessage(MSG_REAL_TIME);
        }
    }

    private void schedule30SecondUpload() {
        // A delayed message that is already waiting is not replaced, so repeated calls never
        // restart the 30-second wait.
        if (!handler.hasMessage(MSG_30_SECONDS)) {
            handler.sendMessageDelayed(MSG_30_SECONDS, INTERVAL_30_SECONDS);
        }
    }

}
