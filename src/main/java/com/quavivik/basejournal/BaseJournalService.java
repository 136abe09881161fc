/*
 * Runs the log pipeline inside a started service. An intent with the capture action carries an
 * event, which is cast to T and passed to the handler chain; any other action goes to the subclass
 * hook. The chain is built lazily on the first intent, after any non-capture intent has been
 * handled. Every stage runs on the JournalDatabase thread, which is created in onCreate and closed
 * in onDestroy.
 */
package com.quavivik.basejournal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quavivik.basejournal.core.JournalHandler;
import com.quavivik.basejournal.model.JournalEntry;
import com.quavivik.basejournal.storage.JournalDatabase;

/**
 * 日志服务：采集 action 的数据交给处理链（采集 -> 存储 -> 上传），其他 action 交给子类。
 * 子类实现 createJournal/getEventInfoExtraKey/onHandleOtherIntent，
 * 或同义的 createJournalAdapter/getEventExtraKey/handleIntent。
 */
public abstract class BaseJournalService<T extends JournalEntry> extends Service {

    private JournalDatabase database;
    private JournalHandler<T> journal;

    @Override
    public void onCreate() {
        super.onCreate();
        // The thread is named after the concrete subclass, so each service's thread can be told
        // apart.
        database = new JournalDatabase(getClass().getSimpleName());
        onCreated();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onStart(Intent intent, int startId) {
        if (intent == null) {
            return;
        }
        // getCaptureAction must not return null, because equals is called on its result.
        boolean capture = getCaptureAction().equals(intent.getAction());
        if (!capture) {
            onHandleOtherIntent(intent, startId);
        }
        // If createJournal returns null, creation is tried again on every later intent. Capture
        // events that arrive before then are not dispatched.
        if (journal == null) {
            // made once the intent that started the service (init included) has been handled
            journal = createJournal(database);
        }
        if (capture) {
            T event = (T) intent.getSerializableExtra(getEventInfoExtraKey());
            if (event != null && journal != null) {
                journal.dispatch(event);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This only marks the thread for shutdown; the thread quits once every held request has
        // been released.
        database.close();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected abstract void onCreated();

    protected abstract String getCaptureAction();

    protected JournalHandler<T> createJournal(JournalDatabase database) {
        return createJournalAdapter(database);
    }

    protected JournalHandler<T> createJournalAdapter(JournalDatabase database) {
        return null;
    }

    protected String getEventInfoExtraKey() {
        return getEventExtraKey();
    }

    protected String getEventExtraKey() {
        return null;
    }

    protected void onHandleOtherIntent(Intent intent, int startId) {
        handleIntent(intent, startId);
    }

    protected void handleIntent(Intent intent, int startId) {
    }
}
