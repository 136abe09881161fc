/*
 * Receives journal records from the store looper and routes them by log type. Client, event,
 * activity and error records are inserted into the AnalyticsDbHelper database, which
 * JournalUploadHandler later reads to send them. File-upload records are handed straight to
 * FileUploader.
 */
package com.quavivik.journalbi.journal.store;

import android.content.Context;

import com.quavivik.basejournal.looper.JournalLooper;
import com.quavivik.basejournal.store.BaseStoreHandler;
import com.quavivik.basejournal.store.IStoreStrategy;
import com.quavivik.bisdk.api.model.JournalData;
import com.quavivik.journalbi.journal.db.AnalyticsDbHelper;
import com.quavivik.journalbi.journal.payload2.BiLogger;
import com.quavivik.journalbi.journal.payload2.FileUploader;

/**
 * journal handler inherit from base store handler, used to handle store Event.
 */
public class StoreJournalHandler extends BaseStoreHandler<JournalData> {

    private Context context;
    private final AnalyticsDbHelper dataStore;


    public StoreJournalHandler(Context context, JournalLooper looper, IStoreStrategy strategy,
                               BaseStoreHandler.OnStoreListener listener) {
        super(looper, strategy, listener);
        BiLogger.logDebug("store init.");
        this.context = context;
        // The database helper is fetched once here and used for every later event.
        dataStore = AnalyticsDbHelper.getInstance(this.context);
    }

    @Override
    protected boolean handleStoreEvent(JournalData event, IStoreStrategy strategy) {
        BiLogger.logDebug("onHandleStoreEvent.");
        // A null event is only logged and causes no exception. Events without a log type are
        // ignored as well.
        if (event == null) {
            BiLogger.logError("onHandleStoreEvent: biJournalData is null.");
        }

        if (event != null && event.getLogType() != null) {
            switch (event.getLogType()) {
                case CLIENT:
                case EVENT:
                case ACTIVITY:
                case ERROR:
                    // Only these four types are stored; any other type falls to the default branch
                    // and is dropped.
                    dataStore.insertRecord(event);
                    break;
                case UPLOAD_FILE:
                    FileUploader.uploadFileAndDelete(context, event);
                    break;
                default:
                    break;

            }
        }
        // Returns false for every event, whether it was stored, handed to FileUploader or dropped.
        return false;
    }
}
