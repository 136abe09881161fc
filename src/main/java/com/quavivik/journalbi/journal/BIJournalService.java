/*
 * Runs the BI logging service: static helpers turn each request into an Intent with an action, and
 * the service instance handles those intents. Captured events enter a handler chain that starts at
 * CaptureHandler, passes to StoreJournalHandler and then to JournalUploadHandler, all sharing one
 * JournalDatabase. The other actions update LoginPrefs or the SessionManager session id. Delivery
 * normally uses startService. When ServiceBridge says a rebind is needed, or startService throws,
 * the intent is queued in ServiceBridge instead and sent through the Messenger this service
 * returns from onBind.
 */
package com.quavivik.journalbi.journal;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.basejournal.BaseJournalService;
import com.quavivik.basejournal.core.JournalHandler;
import com.quavivik.basejournal.storage.JournalDatabase;
import com.quavivik.bisdk.api.model.JournalData;
import com.quavivik.common.util.Logger;
import com.quavivik.journalbi.journal.capture.CaptureHandler;
import com.quavivik.journalbi.journal.helper.CounterHelper;
import com.quavivik.journalbi.journal.helper.SessionManager;
import com.quavivik.journalbi.journal.payload2.AppContextHolder;
import com.quavivik.journalbi.journal.payload2.BiLogger;
import com.quavivik.journalbi.journal.payload2.InstalledAppsHelper;
import com.quavivik.journalbi.journal.payload2.LoginPrefs;
import com.quavivik.journalbi.journal.payload2.TempLogCleaner;
import com.quavivik.journalbi.journal.store.StoreJournalHandler;
import com.quavivik.journalbi.journal.type.StoreType;
import com.quavivik.journalbi.journal.type.UploadStrategy;
import com.quavivik.journalbi.journal.upload.JournalUploadHandler;

/**
 * BI 日志服务
 */
public class BIJournalService extends BaseJournalService<JournalData> {
    private static final String TAG = "BIJournalService";

    //action
    public static final String ACTION_INIT = "action_init";
    public static final String ACTION_SESSION = "action_session";
    public static final String ACTION_CAPTURE = "com.quavivik.bi.journal.capture_data";

    //extra key
    public static final String EXTRA_KEY_EVENT = "extra_bi_journal_event_info";

    //bind user_id
    public static final String ACTION_BIND_USER_ID = "action_bind_user_id";
    public static final String ACTION_BIND_LOGIN_TYPE = "action_bind_login_type";

    public static final String EXTRA_KEY_USER_ID = "extra_key_user_id";
    public static final String EXTRA_KEY_LOGIN_TYPE = "extra_key_login_type";


    public static final String EXTRA_KEY_SESSION_ID = "extra_key_session_id";

    /**
     * Built together with the service instance. The IncomingHandler has no explicit looper, so it
     * runs on the looper of the thread that constructs the service.
     */
    private Messenger messenger = new Messenger(new IncomingHandler());

    /**
     * 初始化服务
     *
     * @param context context
     */
    public static void start(Context context) {
        if (null != context) {
            Logger.i(TAG, "bi sdk init, context: " + context.getPackageName());
            // Only the application context is stored, so the holder does not keep a short-lived
            // activity alive.
            context = context.getApplicationContext();
            AppContextHolder.getInstance().setContext(context);
            // Processes are handled differently: the data process clears old temp logs and loads
            // counters, while the main process registers activity callbacks so ServiceBridge knows
            // whether the app is in the foreground.
            if (InstalledAppsHelper.isDataProcess(context)) {
                TempLogCleaner.deleteOldTempLogs();
                CounterHelper.loadCounts(context.getApplicationContext());
            } else if (InstalledAppsHelper.isMainProcess(context)) {
                BiLogger.d("init service compat. process=" + InstalledAppsHelper.getCurrentProcessName(context));
                ServiceBridge.getInstance().registerLifecycle();
            }
            // The init intent is sent in every process. onHandleOtherIntent takes no action for
            // it, so its effect is starting or creating the service.
            startServiceSafely(context, new Intent(context, BIJournalService.class).setAction(ACTION_INIT));
        }
    }

    /**
     * 更新 session
     *
     * @param context context
     * @param session sessionId
     */
    public static void updateSession(Context context, String session) {
        // Null contexts and empty session ids are dropped without sending anything.
        if (null != context && !TextUtils.isEmpty(session)) {
            startServiceSafely(context, new Intent(context, BIJournalService.class)
                    .setAction(ACTION_SESSION)
                    .putExtra(EXTRA_KEY_SESSION_ID, session));
            BiLogger.d("updateSession:" + session);
        }
    }

    /**
     * 采集 event 数据
     *
     * @param context context
     * @param event   event
     */
    public static void captureData(Context context, JournalData event) {
        // Both the context and the event must be non-null; otherwise nothing is sent.
        if (null != context && null != event) {
            Intent captureIntent = new Intent(context, BIJournalService.class)
                    .setAction(ACTION_CAPTURE)
                    .putExtra(EXTRA_KEY_EVENT, event);
            Log.e("TRACET", "Extra => " + event.getEventData() + "");
            startServiceSafely(context, captureIntent);
            BiLogger.d("capture:" + event.getEventId());
        }
    }

    private static void startServiceSafely(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        try {
            // Intents go through the bound messenger only after an earlier startService has failed
            // and the app has then gone to the background.
            if (ServiceBridge.getInstance().shouldRebind()) {
                Logger.d("startServiceSafely compat...........");
                ServiceBridge.getInstance().enqueueIntent(intent);
            } else {
                Logger.d("startServiceSafely start...........");
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("startServiceSafely error...........");
            ServiceBridge.getInstance().setNeedsRebind(true);
            ServiceBridge.getInstance().enqueueIntent(intent);
        }
    }

    public static void bindUserId(Context context, String userId) {
        // A null id or type is ignored. An empty string is still sent.
        if (context != null && userId != null) {
            startServiceSafely(context, new Intent(context, BIJournalService.class).setAction(ACTION_BIND_USER_ID).putExtra(EXTRA_KEY_USER_ID, userId));
        }
    }

    public static void bindLoginType(Context context, String loginType) {
        if (context != null && loginType != null) {
            startServiceSafely(context, new Intent(context, BIJournalService.class).setAction(ACTION_BIND_LOGIN_TYPE).putExtra(EXTRA_KEY_LOGIN_TYPE, loginType));
        }
    }

    @Override
    protected void onCreated() {
        Logger.i(TAG, "onCreated. obj=" + this);
    }

    @Override
    protected String getCaptureAction() {
        return ACTION_CAPTURE;
    }

    @Override
    protected String getEventInfoExtraKey() {
        return EXTRA_KEY_EVENT;
    }

    @Override
    protected JournalHandler<JournalData> createJournal(JournalDatabase database) {
        // The chain is built from the last stage backwards, because each handler takes the next
        // one as its constructor argument. Uploads use the PER_30_SECONDS strategy.
        JournalUploadHandler uploadHandler = new JournalUploadHandler(getApplicationContext(), database, UploadStrategy.PER_30_SECONDS, null);
        StoreJournalHandler dumpHandler = new StoreJournalHandler(getApplicationContext(), database, StoreType.DEFAULT, uploadHandler);
        return new CaptureHandler(database, dumpHandler);
    }

    @Override
    protected void onHandleOtherIntent(Intent intent, int startId) {
        String action = intent.getAction();
        Logger.i(TAG, "onHandleOtherIntent, action: " + action);

        if (ACTION_BIND_USER_ID.equals(action)) {
            LoginPrefs.setUserId(intent.getStringExtra(EXTRA_KEY_USER_ID));
        } else if (ACTION_BIND_LOGIN_TYPE.equals(action)) {
            LoginPrefs.setLoginType(intent.getStringExtra(EXTRA_KEY_LOGIN_TYPE));
        } else if (!ACTION_INIT.equals(action) && ACTION_SESSION.equals(action)) {
            SessionManager.getInstance().setSessionId(intent.getStringExtra(EXTRA_KEY_SESSION_ID));
        }
    }

    /**
     * Receives the Intents that ServiceBridge sends through the Messenger. Each one is passed to
     * onStart with startId -1, the same handling path a started-service intent takes.
     */
    public class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Object obj = msg.obj;
            if (obj instanceof Intent) {
                BIJournalService.this.onStart((Intent) obj, -1);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "service destroy.");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.i(TAG, "onBind. obj=" + this);
        // Returning the messenger's binder is what lets ServiceBridge bind to the service and send
        // queued intents.
        return messenger.getBinder();
    }
}
